/*
 * Builds a gene interaction network around one fixed hub marker, using a reduced form of ARACNE.
 * setupPlugin registers the inputs and the exported graph type, and execute reads the inputs back
 * under the same name constants. Execute scores mutual information from the hub to every other
 * marker, keeps the strongest genes and scores all pairs among them. It then prunes any edge that
 * is the weakest side of a triangle and grows a tree outward from the hub, layer by layer. Tree
 * edges above the cutoff become the exported WeightedGraph; matrix keys are gene symbols, so
 * markers that share a symbol write to the same entries.
 */
package wb.plugins.aracne;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.DoubleParameter;
import wb.api.parameters.LongParameter;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.engine.IconManager;

@Metadata(
	name="Reverse Engineering",
	categorization="Analysis",
	version="1.0",
	author="Jane Example and Joe Sample",
	wiki="Reverse Engineering",
	description="Runs a limited form of the ARACNE algorithm, generating a gene-gene interaction network."
)
public class ReverseEngineeringPlugin extends NonVisualPlugin {

	static {
		// Registers the icon for the exported graph type once, when the class loads.
		IconManager.setIcon(WeightedGraph.class, "/network.png");
	}

	static Log log = LogFactory.getLog(ReverseEngineeringPlugin.class);

    public static final String PARAM_MICROARRAY_SET      = "Microarray Set";
    public static final String PARAM_SIGMA               = "Sigma";
    public static final String PARAM_THRESHOLD           = "Mutual Information Threshold";
    public static final String PARAM_CUTOFF              = "Mutual Information Cutoff for Network";
    public static final String PARAM_MAX_SIZE            = "Maximum Nodes";

    /**
     * Marker name used as the hub in execute, where a local Marker of the same name hides this
     * field after the lookup.
     */
    public static String hubMarker = "1973_s_at";// hardcoded hub marker


    // Plugin Methods //
    @Override
	public void setupPlugin(PluginProfile pluginProfile) {
        // Each name constant is both the label registered here and the key execute uses to fetch
        // the value, so the two must stay in step.
        MicroarraySetParameter setParam = new MicroarraySetParameter(PARAM_MICROARRAY_SET, "The microarray set to analyze.", true,false,false);
        pluginProfile.addParameter(setParam);

        // Add the sigma parameter.
        DoubleParameter sigmaParameter = new DoubleParameter(PARAM_SIGMA, "The sigma parameter.", true, 0.0, 0.0);
        pluginProfile.addParameter(sigmaParameter);

        // Add the threshold parameter.
        DoubleParameter thresholdParameter = new DoubleParameter(PARAM_THRESHOLD, "The mutual information threshold.", true, 0.2, 0.2);
        pluginProfile.addParameter(thresholdParameter);

        // Add the cutoff parameter.
        DoubleParameter cutoffParameter = new DoubleParameter(PARAM_CUTOFF, "All genes with a value below this cutoff will not be included in the network.", true, 2.0, 2.0);
        pluginProfile.addParameter(cutoffParameter);

        LongParameter sizeParameter = new LongParameter(PARAM_MAX_SIZE, "Maximum size of the network.", true, 200l, 200l);
        pluginProfile.addParameter(sizeParameter);
        
        // Declares the WeightedGraph output that execute hands to export.
        pluginProfile.addExportDescriptor(WeightedGraph.class, "The interaction network.");
	}

    @Override
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception
    {
        long startTime = System.currentTimeMillis();

        // Get the parameters.
        MicroarraySetParameter param = (MicroarraySetParameter)parameters.getParameter(PARAM_MICROARRAY_SET);
        MicroarraySetView view = param.getValue();
        MicroarraySet microarraySet = view.getViewSet();

        DoubleParameter sigmaParameter = (DoubleParameter)parameters.getParameter(PARAM_SIGMA);
        double sigma = sigmaParameter.getValue();

        DoubleParameter thresholdParameter = (DoubleParameter)parameters.getParameter(PARAM_THRESHOLD);
        double threshold = thresholdParameter.getValue();

        DoubleParameter cutoffParameter = (DoubleParameter)parameters.getParameter(PARAM_CUTOFF);
        double cutoff = cutoffParameter.getValue();

        LongParameter sizeParameter = (LongParameter)parameters.getParameter(PARAM_MAX_SIZE);
        int maxSize = sizeParameter.getValue().intValue();

        // Epsilon is the tolerance for the triangle pruning below. The cutoff and threshold are
        // entered as percentages and turned into fractions, so the defaults 2.0 and 0.2 become
        // 0.02 and 0.002.
        double epsilon = 0.10;
        cutoff = cutoff / 100.0;
        threshold = threshold / 100.0;

        // Create a mapping from marker to gene symbol.
        MarkerSet allMarkers = microarraySet.getMarkers();
        // Keyed by marker name; several markers may carry the same gene symbol, and all later
        // steps work on gene symbols.
        HashMap<String,String> markerToGene = new HashMap<String,String>();
        for(int i=0; i<allMarkers.size(); i++) {
            Marker marker = allMarkers.getMarker(i);
            String markerID = marker.getName();
            String geneName = marker.getGeneSymbol();
            markerToGene.put(markerID, geneName);
        }

        // Get the marker representing the hub for this network
        String hubMarkerID = hubMarker;
        Marker hubMarker = allMarkers.getMarker(hubMarkerID);
        String hubGene = markerToGene.get(hubMarkerID);

        // Initiate network as all genes with mutual information to the hub with given threshold
        MutualInformationMatrix matrix = new MutualInformationMatrix();
        InformationTheory info = new InformationTheory(microarraySet, sigma, false, 4);
        for(int i=0; i<allMarkers.size(); i++) {
            String markerID = allMarkers.getMarker(i).getName();
            if(markerID.equals(hubMarkerID)) continue;
            Marker marker = allMarkers.getMarker(i);

            // Only scores strictly above the threshold enter the matrix, and the hub's own marker
            // is skipped so it is never scored against itself.
            double score = info.getScore(hubMarker, marker);
            if(score > threshold) {
                String gene = markerToGene.get(markerID);
                matrix.setMutualInformation(hubGene, gene, score);
            }
        }

        // Select the top genes by mutual information.
        Set<String> allRelevantGenes = new HashSet<String>(matrix.getTopInteractingItems(hubGene, maxSize-1));

        // Remove everything outside of the top level from the mutual information matrix.
        Set<String> allInteracting = matrix.getInteractingItems(hubGene);
        // Drops hub edges to genes not among the top maxSize-1 (199 by default), which leaves room
        // for the hub among the maxSize genes.
        for(String gene : allInteracting) {
            if(!allRelevantGenes.contains(gene)) {
                matrix.clearMutualInformation(hubGene, gene);
            }
        }        

        // Score all possible interactions between the genes left in the matrix.
        Set<String> allRelevantMarkers = new HashSet<String>();
        // Maps the kept genes back to every marker that carries them, since scores are computed
        // per marker; the hub gene joins the set only after this pairwise pass.
        for(int i=0; i<allMarkers.size(); i++) {
            String markerID = allMarkers.getMarker(i).getName();
            if(allRelevantGenes.contains(markerToGene.get(markerID))) {
                allRelevantMarkers.add(markerID);
            }
        }
        // Every ordered pair is scored, so each pair is visited twice; scores at or below the
        // threshold are not written.
        for(String id1 : allRelevantMarkers) {
            Marker m1 = allMarkers.getMarker(id1);
            String gene1 = markerToGene.get(id1);
            for(String id2 : allRelevantMarkers) {
                if(id2.equals(id1)) continue;
                
                Marker m2 = allMarkers.getMarker(id2);

                double score = info.getScore(m1, m2);
                if(score > threshold) {
                    String gene2 = markerToGene.get(id2);
                    matrix.setMutualInformation(gene1, gene2, score);
                }
            }
        }

        // Include the hub gene with the rest so it is processed.
        allRelevantGenes.add(hubGene);

        // Check all triplets to see if the edge is the weakest edge.
        for(String geneA : allRelevantGenes) {
            // A triangle A-B-C is found by intersecting the partners of A with those of B, and C
            // must differ from both.
            Set<String> interactingA = matrix.getInteractingItems(geneA);
            for(String geneB : interactingA) {

                double scoreAB = matrix.getMutualInformation(geneA, geneB);

                // Get all genes sharing an edge with both A and B.
                Set<String> interactingB = matrix.getInteractingItems(geneB);
                @SuppressWarnings("unchecked")
                Collection<String> intersecting = CollectionUtils.intersection(interactingA, interactingB);
                for(String geneC : intersecting) {
                    if(!geneC.equals(geneA) && !geneC.equals(geneB)) {
                        // Remove the AB edge if it is the weakest edge of the triangle,
                        // allowing a tolerance of epsilon.
                        double scoreAC = matrix.getMutualInformation(geneA, geneC) * (1.0 - epsilon);
                        double scoreBC = matrix.getMutualInformation(geneB, geneC) * (1.0 - epsilon);

                        // Scaling the other two sides by 1 - epsilon makes removal stricter,
                        // because AB is cleared only if it is at most 90% of both. With AB 0.5, AC
                        // 0.6 and BC 0.7 the scaled sides are 0.54 and 0.63, so AB is removed;
                        // with AC 0.52 the scaled 0.468 keeps it.
                        if(scoreAB <= scoreAC && scoreAB <= scoreBC) {
                            matrix.clearMutualInformation(geneA, geneB);
                        }
                    }
                }
            }
        }

        // Create the spokes.
        HashSet<String> neighbors = new HashSet<String>();
        HashSet<String> remaining = new HashSet<String>();

        // Neighbors is the current outer layer of the tree and starts at the hub; remaining holds
        // the genes not yet attached.
        neighbors.add(hubGene);
        remaining.addAll(allRelevantGenes);
        remaining.remove(hubGene);
        boolean shouldContinue = true;
        MutualInformationMatrix finalMatrix = new MutualInformationMatrix();
        // Each pass attaches every remaining gene that has a matrix edge to the current layer, and
        // those genes form the next layer. The loop ends on the first pass that attaches nothing,
        // and genes never reached are left out of finalMatrix.
        while(shouldContinue) {
            shouldContinue = false;
            HashSet<String> nextNeighbors = new HashSet<String>();

            for (String geneA : remaining) {

                Collection<String> interactingNeighbors = CollectionUtils.intersection(matrix.getInteractingItems(geneA), neighbors);

                String bestGene = null;
                // Starting bestMI at 0 means only a positive score can choose a partner; on a tie
                // the first partner met is kept.
                double bestMI = 0.0;
                for(String geneB : interactingNeighbors) {
                    double mi = matrix.getMutualInformation(geneA, geneB);
                    if (mi > bestMI) {
                        bestMI = mi;
                        bestGene = geneB;
                    }
                }

                // Each attached gene gets one edge, to its strongest partner in the previous
                // layer, so finalMatrix forms a tree rooted at the hub.
                if (bestGene != null) {
                    shouldContinue = true;
                    finalMatrix.setMutualInformation(geneA, bestGene, bestMI);
                    nextNeighbors.add(geneA);
                }
            }

            neighbors = nextNeighbors;
            remaining.removeAll(nextNeighbors);
        }

        // Create the network graph.
        WeightedGraph graph = new WeightedGraph("Network");
        for(String geneA : allRelevantGenes) {
            Set<String> interactingA = finalMatrix.getInteractingItems(geneA);
            for(String geneB : interactingA) {
                double scoreAB = finalMatrix.getMutualInformation(geneA, geneB);
                // Only pairs listed with geneA sorting before geneB are written, so a pair seen
                // from both ends yields one edge. Nodes are added only together with an edge above
                // the cutoff.
                if(scoreAB > cutoff && geneA.compareTo(geneB) < 0) {
                    graph.addNode(geneA);
                    graph.addNode(geneB);
                    graph.addEdge(geneA, geneB, (float)scoreAB);
                }
            }
        }

        log.debug("Create Network complete.");

        export(graph, graph.getName());

        // Elapsed time is rounded up to whole seconds, so 1200 ms reports 2 sec.
        status.addLine("Completed in " + ((int)Math.ceil((System.currentTimeMillis() - startTime) / 1000f)) + " sec");
    }
 
}
