/*
 * Renders station marker bitmaps through CpoMarkerFactory and tells the layouts apart by the
 * colour of each bitmap's bottom-right pixel. A second check inflates markers with a Recording
 * context, whose inflater collects every TextView, so the counts, price and labels set on them can
 * be read back by view id.
 */
package app.station;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvira.map.util.MALatLong;

import app.map.cpo.CpoMarkerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import plugin.R;

@RunWith(RobolectricTestRunner.class)
public class StationMarkerTest {
    /** Context whose inflater keeps every TextView it makes, so the texts set on them can be read. */
    static class Recording extends ContextWrapper {
        /**
         * Every TextView inflated through this context, in creation order and across all
         * inflations.
         */
        final List<TextView> texts = new ArrayList<>();
        final LayoutInflater inflater;

        Recording() {
            super(RuntimeEnvironment.getApplication());
            // Cloning gives this context its own inflater, so the factory below lands on the clone
            // and not on the application's shared inflater. setFactory2 throws if that inflater
            // already has a factory.
            inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            inflater.setFactory2(new LayoutInflater.Factory2() {
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    return onCreateView(name, context, attrs);
                }

                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Returning null for other tags leaves their creation to the inflater's normal
                    // path.
                    if (!name.equals("TextView")) {
                        return null;
                    }
                    TextView view = new TextView(context, attrs);
                    texts.add(view);
                    return view;
                }
            });
        }

        @Override
        public Object getSystemService(String name) {
            // LayoutInflater.from(context) goes through getSystemService, so code that inflates
            // with this context gets the recording inflater.
            return LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
        }

        /**
         * The last recorded TextView with this id wins; if none matches, the result is null.
         */
        String text(int id) {
            String found = null;
            for (TextView view : texts) {
                if (view.getId() == id) {
                    found = view.getText().toString();
                }
            }
            return found;
        }
    }

    static int corner(Context context, boolean cams, boolean target, boolean beyond, boolean vip, boolean star, int aggType, int useful, int total) {
        Bitmap bitmap = CpoMarkerFactory.createCpoMarker(context, new MALatLong(39.9, 116.4, MALatLong.Type.BD09LL),
                5, 1, 3, 1, cams, 0, "id", false, target, false, beyond, false, false, vip,
                aggType, useful, total, 0, "1.20", star).getBitmap();
        // Returns the colour of the bottom-right pixel, which the tests use as a fingerprint of
        // the layout drawn.
        return bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1);
    }

    static int corner(boolean cams, boolean target, boolean beyond, boolean vip, boolean star, int aggType) {
        // Uses the application context, so nothing is recorded. The counts are 1 useful of 1
        // total.
        return corner(RuntimeEnvironment.getApplication(), cams, target, beyond, vip, star, aggType, 1, 1);
    }

    @Test
    public void eachKindOfStationGetsItsOwnLayout() {
        // Each row is expected to draw a different layout. The rows cover camera, target, beyond,
        // vip and star flags with aggType 0, and aggType 1, 2 and 4 with no flags set.
        assertEquals(0xFF2E7D32, corner(true, false, false, false, false, 0));
        assertEquals(0xFF6D4C41, corner(true, false, false, true, true, 0));
        assertEquals(0xFF558B2F, corner(true, false, false, false, true, 0));
        assertEquals(0xFF4A148C, corner(true, true, false, true, false, 0));
        assertEquals(0xFF9E9D24, corner(true, false, true, false, false, 0));
        assertEquals(0xFF616161, corner(false, false, false, false, false, 0));
        assertEquals(0xFF8D6E63, corner(false, false, true, false, false, 0));
        assertEquals(0xFF37474F, corner(false, true, false, false, false, 0));
        assertEquals(0xFFC62828, corner(false, false, false, false, false, 1));
        assertEquals(0xFFAD1457, corner(false, false, false, false, false, 2));
        assertEquals(0xFF5D4037, corner(false, false, false, false, false, 4));
    }

    @Test
    public void countsAndPriceReachTheTextViews() {
        Recording cluster = new Recording();
        // aggType 1 with 1200 available and 40 in total: the available count is expected to be
        // capped.
        corner(cluster, false, false, false, false, false, 1, 1200, 40);
        assertEquals("999+", cluster.text(R.id.stub_available_count));
        assertEquals("40", cluster.text(R.id.stub_total_count));

        Recording big = new Recording();
        corner(big, false, false, false, false, false, 3, 0, 10500);
        assertEquals("9999+", big.text(R.id.stub_total_count));

        Recording station = new Recording();
        corner(station, true, true, false, false, false, 0, 0, 0);
        // The 5 and 3 that corner passes to createCpoMarker reappear in this description. The
        // "1.20" price passes through unchanged.
        assertEquals("快 5 慢 3", station.text(R.id.station_number_desc_textView));
        assertEquals("1.20", station.text(R.id.station_price_textView));
        assertEquals("￥", station.text(R.id.station_price_unit_textView));

        Recording beyond = new Recording();
        corner(beyond, false, false, true, false, false, 0, 0, 0);
        assertEquals("8", beyond.text(R.id.station_number_desc_textView));
    }
}
