package wb.plugins.synergy;

public class ConditionalEntropy
{
	private static final double LOG_2 = Math.log(2.0);
	
	/**
	 * Computes the conditional entropy of the given case and control attribute sets.
	 *
	 * @param cases , the attribute values for cases; it is assumed that the values are numbered: 0, 1, 2 ... and are used directly as an index to the arrays)
	 * @param controls , the attribute values for controls; it is assumed that the values are numbered: 0, 1, 2 ... and are used directly as an index to the arrays)
	 * @param n , the total number of classes (cases + controls), which is needed no matter how many different attribute values there actually are.
	 * @return the conditional entropy of the attributes
	 */
	public static double compute(int[] cases, int[] controls, double n)
	{
		// controls must be at least as long as cases. Each position is one attribute value.
		int n2 = cases.length;
		
		double entropy = 0;
		for(int i = 0; i < n2; i++)
		{
			double both = cases[i] + controls[i];
			// Zero counts are skipped. This treats 0*log(...) as 0 and avoids dividing by zero.
			if(cases[i] > 0)
				entropy += cases[i] * Math.log(both / cases[i]);
			if(controls[i] > 0)
				entropy += controls[i] * Math.log(both / controls[i]);
		}
		
		// Dividing by ln 2 turns the natural-log sum into bits.
		return entropy / n / LOG_2;
	}
	
	/**
	 * Counts the smaller class at each attribute value as errors. For main's data:
	 * min(5,1)+min(4,9)+min(1,0)+0 = 5, and 5/20 = 0.25.
	 */
	public static double computeProbability(int[] cases, int[] controls, double n)
	{
		int n2 = cases.length;

		int error = 0;
		for (int i = 0; i < n2; i++) {
			if(cases[i]>controls[i])
			{
				error += controls[i];
			}
			else
			{
				error += cases[i];
			}
		}

		return error / n;
		
	}
	
	public static void main(String[] args)
	{
		int[] cases = new int[]   {5, 4, 1, 0};
		int[] controls = new int[]{1, 9, 0, 0};
		int total = 0;
		for(int i = 0; i < cases.length; i++)
			total += cases[i];
		for(int i = 0; i < controls.length; i++)
			total += controls[i];
		
		System.out.println("Entropy: " + compute(cases, controls, total));
	}
}
