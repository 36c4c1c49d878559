/*
 * Command-line tool that reads the tab-delimited file named by the first argument and writes its
 * transpose to the second, so output row i holds column i of every input row. All rows are held in
 * memory first, so that the widest row sets the number of output rows.
 */
package wb.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utility to transpose row/col values in a tab delimited text file
 * 
 */
public class TextTransposer {
	
	public static void main(String[] args)
	{
		try{
			BufferedReader in = new BufferedReader(new FileReader(args[0]));
			ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
			String line = in.readLine();
			int h = 0;
			int w = 0;
			while (line != null) {
				h++;
				// A limit of -1 keeps trailing empty fields, so empty cells still count toward the
				// width.
				ArrayList<String> tokens = new ArrayList<String>(Arrays.asList(line.split("\t", -1)));
				int wT = tokens.size();
				data.add(tokens);
				
				if (wT > w) w = wT;
				
				line = in.readLine();
			}
			in.close();
			
			PrintWriter out = new PrintWriter(new FileWriter(args[1]));
			for (int i = 0; i < w; i++) {
				for (int j = 0; j < h; j++) {
					ArrayList<String> list = data.get(j);
					if (j > 0) out.print('\t');
					// A shorter input row prints nothing for a missing column but still gets its
					// tab, which keeps cells aligned; e.g. rows a,b,c and d give the output row
					// "b" followed by a tab.
					if (list.size() > i) out.print(list.get(i));
				}
				out.println();
			}
			out.close();

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
