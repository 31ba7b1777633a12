/*
 * Hands four marks with fixed screen points to the SpiderClusterOverlay's clusterer and checks the
 * set it returns. At 160 dpi the radius is 10 px, and two close marks merge into one cluster at
 * their centroid. The far mark and the borderline mark each stay alone.
 */
package com.zalnefen.themelibrary.cluster;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClusterOverlayTest {

    /**
     * Every mark has the same LatLng, so only the screen point set here decides the clustering.
     */
    private static STMark mark(int x, int y) {
        STMark mark = new MySTMark("m", "", new LatLng(39.9, 116.4));
        mark.setPoint(x, y);
        return mark;
    }

    @Test
    public void marksWithinTheNearbyDistanceShareOneClusterAtTheirCentroid() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.densityDpi = 160; // text 12 px, radius 10, nearby distance max(20, 20) = 20 px
        metrics.scaledDensity = 1;
        SpiderClusterOverlay overlay = new SpiderClusterOverlay(RuntimeEnvironment.getApplication(), metrics);
        assertEquals(10, overlay.getRadius());

        List<STMark> marks = new ArrayList<>();
        marks.add(mark(100, 100));
        marks.add(mark(110, 104));
        marks.add(mark(300, 300));
        marks.add(mark(125, 102)); // 20 px from the pair's centroid: not strictly nearer, its own cluster
        @SuppressWarnings("unchecked")
        HashSet<STCluster> clusters = (HashSet<STCluster>) overlay.getClusterer().clustering(null, marks);

        // The three clusters are the pair, the mark at (300,300) and the mark at (125,102).
        assertEquals(3, clusters.size());
        int pairs = 0;
        for (STCluster cluster : clusters) {
            if (cluster.getCount() == 2) {
                pairs++;
                // The centroid of (100,100) and (110,104) is (105,102).
                assertEquals(105, cluster.getPoint().x);
                assertEquals(102, cluster.getPoint().y);
                // The region spans the centroid x plus and minus the radius of 10, so 95 to 115.
                assertEquals(95, cluster.getRegion().left);
                assertEquals(115, cluster.getRegion().right);
            }
        }
        assertEquals(1, pairs);
    }
}
