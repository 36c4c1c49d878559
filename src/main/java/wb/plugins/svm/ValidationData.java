/*
 * Holds four sample groups (training and test, each split into case and control) and gives read
 * access to them. The name getters look up one sample by its position. The data getters turn a
 * whole group into a list of value arrays, one per sample, in the group's order.
 */
package wb.plugins.svm;

import java.util.ArrayList;
import java.util.List;

public class ValidationData {

	/**
	 * The four lists are stored as passed in, not copied, and may have different lengths.
	 */
	private List<TrainingSample> trainingCaseData;
	private List<TrainingSample> trainingControlData;
	private List<TrainingSample> testCaseData;
	private List<TrainingSample> testControlData;
	
	public ValidationData(List<TrainingSample> trainingCaseData, List<TrainingSample> trainingControlData, List<TrainingSample> testCaseData, List<TrainingSample> testControlData) {
		this.trainingCaseData = trainingCaseData;
		this.trainingControlData = trainingControlData;
		this.testCaseData = testCaseData;
		this.testControlData = testControlData;
	}
	
	/**
	 * The index must be valid for the training case list; each name getter reads only its own
	 * list.
	 */
	public String getTrainingCaseName(int index)
	{
		return trainingCaseData.get(index).getName();
	}
	
	public String getTrainingControlName(int index)
	{
		return trainingControlData.get(index).getName();
	}
	
	public String getTestCaseName(int index)
	{
		return testCaseData.get(index).getName();
	}
	
	public String getTestControlName(int index)
	{
		return testControlData.get(index).getName();
	}
	
	/**
	 * Returns a new list on each call, so adding to or removing from it leaves the stored samples
	 * unchanged; an empty group gives an empty list.
	 */
	private static List<float[]> getDataForSamples(List<TrainingSample> samples)
	{
		ArrayList<float[]> data = new ArrayList<float[]>(samples.size());
		for(int i = 0; i < samples.size(); i++)
		{
			data.add(samples.get(i).getData());
		}
		return data;
	}
	
	public List<float[]> getTrainingCaseData()
	{
		return getDataForSamples(trainingCaseData);
	}
	
	public List<float[]> getTrainingControlData()
	{
		return getDataForSamples(trainingControlData);
	}
	
	public List<float[]> getTestCaseData()
	{
		return getDataForSamples(testCaseData);
	}
	
	public List<float[]> getTestControlData()
	{
		return getDataForSamples(testControlData);
	}
}
