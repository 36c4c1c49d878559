/*
 * Computes factorials, ordered selections and unordered selections as long values, where
 * combinations divides the permutation product by r factorial; for example n=5 and r=2 give 20/2 =
 * 10.
 */
package wb.util;

/**
 * This class implements combinatoric functions.
 */

public class Combinatorics {

	
	public static long factorial(int n)  {
		int i = n;
		long result = n == 0 ? 1 : n;
		while (i-- > 2) {
			result *= i;
		}
		return result;
	}

	
	
	public static long permutations(int n, int r)  {
		long result = 1;
		for (int i = n; i >= n - r + 1; i--) {
			result *= i;
		}
		if (result == 0) { result = 1;}
		return result;
	} 

	

	public static long combinations(int n,int r)  {
		if (r == 0) {return 1;}
		return (permutations(n,r) / factorial(r));
	} 

}
