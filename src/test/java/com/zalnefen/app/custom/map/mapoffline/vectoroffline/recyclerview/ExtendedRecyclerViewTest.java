/*
 * Builds a two-level province/city list with the extended RecyclerView helper and drives it by
 * hand. It creates and binds one row, then taps it to expand and collapse. It deletes a child row
 * in between and checks the row count and positions after each step.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendedRecyclerViewTest {

    /**
     * The holder shows the node's string and returns the whole row as its click view, so
     * performClick on itemView toggles the node.
     */
    static class NameHolder extends ExtendedHolder<String> {
        NameHolder(ExtendedRecyclerViewHelper helper, View itemView) {
            super(helper, itemView);
        }

        @Override
        public void setData(ExtendedNode<String> node, int position) {
            ((TextView) itemView).setText(node.data);
        }

        @Override
        protected View getExtendedClickView() {
            return itemView;
        }
    }

    /**
     * Children go in a raw ArrayList<ExtendedNode> before addSons.
     */
    private static ExtendedNode<String> province(String name, String... cities) {
        ExtendedNode<String> node = new ExtendedNode<>(name, false);
        ArrayList<ExtendedNode> sons = new ArrayList<>();
        for (String city : cities) {
            sons.add(new ExtendedNode<>(city, false));
        }
        node.addSons(sons);
        return node;
    }

    @Test
    public void tappingAProvinceShowsAndHidesItsCities() {
        ExtendRecyclerView recyclerView = new ExtendRecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        ArrayList<ExtendedNode> roots = new ArrayList<>();
        roots.add(province("Hebei", "Shijiazhuang", "Baoding"));
        roots.add(province("Shanxi", "Taiyuan"));
        // levels counts the holders the factory creates at each level; indexing by level allows
        // only levels 0 and 1.
        final int[] levels = new int[2];
        ExtendedRecyclerViewHelper helper = ExtendedRecyclerViewBuilder.build(recyclerView)
                .init(roots, new ExtendedHolderFactory() {
                    @Override
                    public ExtendedHolder getHolder(ExtendedRecyclerViewHelper helper, ViewGroup parent, int level) {
                        levels[level]++;
                        return new NameHolder(helper, new TextView(parent.getContext()));
                    }
                })
                .setEnableExtended(true)
                .complete();
        ExtendedRecyclerAdapter adapter = helper.getExtendedRecyclerAdapter();
        // Before any tap, only the two roots are rows.
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The holder is created and bound by hand because the RecyclerView is never laid out here.
        ExtendedHolder hebei = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(hebei, 0);
        hebei.itemView.performClick();
        // 4 rows: Hebei, Shijiazhuang, Baoding, Shanxi.
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(1));
        // getParentPos returns the node's own row position here: Baoding is row 2 and Shanxi is
        // row 3.
        assertEquals(2, adapter.getParentPos((ExtendedNode) roots.get(0).getSons().get(1)));
        assertEquals(3, adapter.getParentPos(roots.get(1)));
        assertTrue(roots.get(0).isExtended);

        // Removing the first city row keeps its sibling under the province.
        helper.recursionDelete(1);
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, roots.get(0).getSons().size());

        hebei.itemView.performClick();
        // Tapping again collapses Hebei, leaving the two root rows.
        assertEquals(2, adapter.getItemCount());
        // The only level-0 holder is the one made by hand.
        assertEquals(1, levels[0]);
    }
}
