package wb.util;

/**
 * This class implements combinatoric functions.
 */

public class Combinatorics {

	
	public static long factorial(int current)  {
		int i = current;
		long result = current == 0 ? 1 : current;
		while (i-- > 2) {
			result *= i;
		}
		return result;
	}

	
	
	public static long permutations(int current, int r)  {
		long result = 1;
		for (int i = current; i >= current - r + 1; i--) {
			result *= i;
		}
		if (result == 0) { result = 1;}
		return result;
	} 

	

	public static long combinations(int current,int r)  {
		if (r == 0) {return 1;}
		return (permutations(current,r) / factorial(r));
	} 

}
