/*
 * Static helpers that scripts call to build MicroarraySetView objects over a MicroarraySet,
 * optionally restricted by microarray and marker labels, to attach a marker scoring to a view, and
 * to save images or tabular data to files. Every view built here is named after its set. The two
 * save methods share one pattern: the data writes itself into an output object, and the file is
 * finished only when that export reports success.
 */
package wb.api.scripting;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import wb.api.TabularExportable;
import wb.data.LabelReference;
import wb.data.MarkerLabelling;
import wb.data.MarkerScoring;
import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.data.ScoringReference;
import wb.engine.export.ExcelOutput;
import wb.engine.export.TabDelimitedTextOutput;

/**
 * A class with static methods to provide functionality to scripts.
 *
 */
public class ScriptTools 
{
	public static MicroarraySetView createFullView(MicroarraySet microarraySet)
	{
		return new MicroarraySetView(microarraySet.getName(), microarraySet);
	}
	
	/**
	 * Wraps one label and its labelling in a LabelReference and passes it to the three-argument
	 * view constructor.
	 */
	public static MicroarraySetView createLabelView(MicroarraySet microarraySet, MicroarrayLabelling labelling, String label)
	{
		LabelReference ref = new LabelReference(label, labelling);
		return new MicroarraySetView(microarraySet.getName(), microarraySet, ref);
	}
	
	/**
	 * Same view constructor as createComplexView, with exactly one microarray label and one marker
	 * label.
	 */
	public static MicroarraySetView createMicroarrayAndMarkerLabelView(MicroarraySet microarraySet, 
			MicroarrayLabelling microarrayLabelling, String microarrayLabel, 
			MarkerLabelling markerLabelling, String markerLabel)
	{
		LabelReference[] microarrayRef = new LabelReference[1];
		microarrayRef[0] = new LabelReference(microarrayLabel, microarrayLabelling);
		LabelReference[] markerRef = new LabelReference[1];
		markerRef[0] = new LabelReference(markerLabel, markerLabelling);
		return new MicroarraySetView(microarraySet.getName(), microarraySet, microarrayRef, 2, markerRef, 2);
	}
	
	public static MicroarraySetView createComplexView(MicroarraySet microarraySet, 
			MicroarrayLabelling microarrayLabelling, String[] microarrayLabels, 
			MarkerLabelling markerLabelling, String[] markerLabels)
	{
		// One LabelReference per label, all sharing the same labelling; empty label arrays give
		// empty reference arrays, and null arrays throw a NullPointerException.
		LabelReference[] microarrayRef = new LabelReference[microarrayLabels.length];
		for (int i = 0; i < microarrayLabels.length; i++)
		{
			microarrayRef[i] = new LabelReference(microarrayLabels[i], microarrayLabelling);			
		}
		LabelReference[] markerRef = new LabelReference[markerLabels.length];
		for (int i = 0; i < markerLabels.length; i++)
		{
			markerRef[i] = new LabelReference(markerLabels[i], markerLabelling);			
		}
		return new MicroarraySetView(microarraySet.getName(), microarraySet, microarrayRef, 2, markerRef, 2);
	}
	
	public static void addScoringToView(MicroarraySetView microarraySetView, MarkerScoring scoring)
	{
		// Replaces any scoring references already on the view with a single one built from this
		// scoring.
		microarraySetView.setScoringReferences(new ScoringReference[] {new ScoringReference(-1, scoring)});
	}
	
	public static void saveImageAsPNG(BufferedImage image, File file) throws IOException
	{
		// The format name "png" selects the PNG writer registered with ImageIO.
		ImageIO.write(image, "png", file);
	}
	
	public static void saveDataAsXLS(TabularExportable tabularData, File file) throws Exception
	{
		ExcelOutput excelOut = new ExcelOutput(file);
		boolean result = tabularData.exportTabular(excelOut);
		// finishWriting runs only when exportTabular returns true; on false the exception is
		// thrown and finishWriting is never called.
		if (result)
		{
			excelOut.finishWriting(); // Finish writing file
		}
		else
		{
			throw new Exception("Could not write tabular data to Excel.");
		}
	}
	
	public static void saveDataAsTXT(TabularExportable tabularData, File file) throws Exception
	{
		// Follows the same pattern as saveDataAsXLS, writing tab-delimited text instead.
		TabDelimitedTextOutput textOut = new TabDelimitedTextOutput(file);
		boolean result = tabularData.exportTabular(textOut);
		if (result)
		{
			textOut.finishWriting(); // Finish writing file
		}
		else
		{
			throw new Exception("Could not write tabular data to TXT.");
		}
	}
}
