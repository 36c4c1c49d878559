package wb.test.plugins.r;

import java.util.Iterator;
import java.util.Vector;

import junit.framework.TestCase;

import org.rosuda.JRclient.REXP;
import org.rosuda.JRclient.RSrvException;
import org.rosuda.JRclient.Rconnection;

import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;

@SuppressWarnings({"FieldCanBeLocal"})
public class RTests extends TestCase {

    public void testRBasic() throws RSrvException {
        Rconnection c = new Rconnection();

        REXP x = c.eval("R.version.string");
        System.out.println(x.asString());

        c.close();
    }

    public void testRRandomValues() throws RSrvException {
        Rconnection c = new Rconnection();

        double[] d = c.eval("rnorm(100)").asDoubleArray();

        for (double v : d) {
            System.out.print(v + " ");
        }
        

        c.close();
    }

    public void testLoadCelData() throws RSrvException {
        Rconnection c = new Rconnection();

        c.eval("setwd(\"C:/code/workbook/data/celdata\")");        

        c.eval("library(\"affy\")");

        c.eval("eset <- justRMA()");

        MarkerSet markers = new MarkerSet();
        MicroarraySet maSet = new MicroarraySet("Test", "Test", "", markers);

        REXP r = c.eval("geneNames(eset)");

        Vector<REXP> results = r.asVector();

        Iterator<REXP> iterator = results.iterator();
        while(iterator.hasNext()) {
            REXP rexp = iterator.next();
            Marker marker = new Marker(rexp.asString());
            markers.addMarker(marker);
        }

        REXP r1 = c.eval("sampleNames(eset)");
        if (r1.getType() == REXP.XT_VECTOR) {
            Vector<REXP> results1 = r1.asVector();

            Iterator<REXP> iterator1 = results1.iterator();
            while (iterator1.hasNext()) {
                REXP rexp = iterator1.next();
                Microarray ma = new Microarray(rexp.asString(),
                        new float[markers.size()], new float[markers.size()], new char[markers.size()]);
                maSet.addMicroarray(ma);
            }
        }
        else if (r1.getType() == REXP.XT_STR) {
            String name = r1.asString();
            System.out.println("Just one array: " + name);

            Microarray ma = new Microarray(r1.asString(),
                        new float[markers.size()], new float[markers.size()], new char[markers.size()]);
            maSet.addMicroarray(ma);
        }

        REXP assay = c.eval("assayData(eset)");

        double[][] results1 = assay.asDoubleMatrix();

        System.out.println( results1.length + " by " + results1[0].length);

        for (int i=0; i<results1[0].length; i++) {
            double v = results1[0][i];
            Microarray ma = maSet.getMicroarray(i);
            for (int j=0; j<results1.length; j++) {
                double v1 = results1[j][i];
                ma.getValues()[j]  = (float) v1;
            }
        }

        System.out.println ("New Set: " + maSet.toString());

        c.close();
    }
}
