/*
 * Shows one list row per shelf of the bookcase named by the "bookcase_name" extra, each row
 * holding the shelf name and a horizontal gallery of that shelf's deals. onCreate builds an empty
 * shelf list and an adapter over it, then getDeals fills the list from the session's bookcase
 * response. For each row, getView looks up the shelf meta and shelf data again from the session by
 * the row's Path. Tapping a gallery item starts DealItem with type "bookcase", the deal id at the
 * tapped index, and the shelf and bookcase labels.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.galleries.ShelfGallery;
import com.calrerel.android.models.IDBookcase;
import com.calrerel.android.models.IDShelf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BookcaseList extends ListActivity {

    private final String TAG = "BookcaseList";
    private Top10Session session = null;
    private ProgressDialog progDailog;
    /**
     * Shelves that passed the filter in getDeals, in the key set's iteration order; this same list
     * is the adapter's items, so list positions and row positions match.
     */
    private ArrayList<Path> m_shelves = null;
    private DealAdapter m_adapter;
    private IDBookcase bookcase = null;
    private String bookcase_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealview);
        // The application object must be a Top10Session, or this cast throws ClassCastException.
        session = (Top10Session) getApplicationContext();
        this.m_shelves = new ArrayList<Path>();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; with none, getExtras returns null and this line
        // throws.
        this.bookcase_name = extras.getString("bookcase_name");
        // The adapter exists before getDeals runs so that getDeals can add rows to it.
        this.m_adapter = new DealAdapter(this, R.layout.row, m_shelves);
        setListAdapter(this.m_adapter);
        getDeals();
    }

    /**
     * Keeps only shelves whose meta "display" value parses to true and that hold at least one
     * deal; a shelf with no "display" value is hidden. Any exception, such as a missing bookcase,
     * returns before the adapter adds anything, so no rows are shown.
     */
    private void getDeals() {
        try {
            bookcase = session.getBookcaseResponse().getBookcaseByName(bookcase_name);
            Set<String> set_shelves = bookcase.getAllShelvesKeys();
            Iterator<String> iter = set_shelves.iterator();
            while (iter.hasNext()) {
                Path p = new Path(bookcase_name, iter.next());
                Map<String, ?> shelf_meta = session.getBookcaseResponse().getShelf_meta(p.getBookcase(), p.getShelf());
                IDShelf shelf_data = session.getBookcaseResponse().bookcases.get(p.getBookcase()).get(p.getShelf());
                // Boolean.valueOf is true only for the text "true" in any case, so "TRUE" passes
                // while "yes", "1" or a missing value ("null") do not; a shelf with an empty deal
                // list is also skipped.
                if (Boolean.valueOf(String.valueOf(shelf_meta.get("display")).toLowerCase()) && shelf_data.getAllDeals().size() > 0) {
                    m_shelves.add(p);
                }
            }
        } catch (Exception e) {
            return;
        }
        if (m_shelves != null && m_shelves.size() > 0) {
            m_adapter.notifyDataSetChanged();
            // The superclass was built without a list, so its row count comes only from these add
            // calls, while getView reads the same positions from items, which is m_shelves.
            for (int i = 0; i < m_shelves.size(); i++)
                m_adapter.add(m_shelves.get(i));
        }
        m_adapter.notifyDataSetChanged();
    }

    private class DealAdapter extends ArrayAdapter<Path> {
        private ArrayList<Path> items;
        private LayoutInflater inflater = null;
        private Activity activity;

        public DealAdapter(Activity activity, int textViewResourceId, ArrayList<Path> m_shelves) {
            // No backing list is passed here, so the adapter starts with zero rows until add is
            // called.
            super(activity.getApplicationContext(), textViewResourceId);
            this.items = m_shelves;
            this.activity = activity;
            // Assigns the enclosing activity's session field, not a field of the adapter.
            session = (Top10Session) getApplicationContext();
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Cached on a row view through setTag so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            public TextView top;
            public Gallery g;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            final Path p = items.get(position);
            final Map<String, ?> shelf_meta = session.getBookcaseResponse().getShelf_meta(p.getBookcase(), p.getShelf());
            final IDShelf shelf_data = session.getBookcaseResponse().bookcases.get(p.getBookcase()).get(p.getShelf());

            if (v == null) {
                v = inflater.inflate(R.layout.row, null);
                holder = new ViewHolder();
                holder.top = (TextView) v.findViewById(R.id.toptext);
                holder.g = (Gallery) v.findViewById(R.id.gallery);

                // The margin is set only when a row is first inflated; recycled rows keep the
                // margin they already have.
                Display display = getWindowManager().getDefaultDisplay();
                MarginLayoutParams mlp = (MarginLayoutParams) holder.g.getLayoutParams();
                // shift the gallery left by half the screen width plus a fixed 300 px offset
                mlp.setMargins(-((display.getWidth() / 2) + 300), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
            } else {
                // The holder comes from the tag stored at the end of an earlier getView call for
                // this view.
                holder = (ViewHolder) v.getTag();
            }

            // When either lookup is null the row is returned without setting its text, gallery
            // adapter or tag.
            if (shelf_data == null || shelf_meta == null)
                return v;

            holder.top.setText(p.getShelf());
            Log.v(TAG, "pappu " + holder.top.getText().toString());
            holder.top.setTextColor(Color.CYAN);
            holder.top.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
            // A new ShelfGallery for this Path is attached on every bind, so a recycled row always
            // shows the deals of its current shelf.
            holder.g.setAdapter(new ShelfGallery(activity, p));
            v.setTag(holder);
            holder.g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // position is the row captured when the listener was attached, and i, the
                    // tapped gallery position, indexes the shelf's getAllDeals list directly.
                    Path p = items.get(position);
                    final Map<String, ?> shelf_meta = session.getBookcaseResponse().getShelf_meta(p.getBookcase(), p.getShelf());
                    final IDShelf shelf_data = session.getBookcaseResponse().bookcases.get(p.getBookcase()).get(p.getShelf());
                    Intent intent = new Intent(view.getContext(), DealItem.class);
                    intent.putExtra("type", "bookcase");
                    intent.putExtra("deal_id", shelf_data.getAllDeals().get(i).deal_id);
                    intent.putExtra("shelf_label", p.shelfLabel);
                    intent.putExtra("bookcase_name", p.bookcaseLabel);
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Names one shelf by its bookcase label and shelf label; the pair is the key into the
     * session's bookcases map and its shelf meta.
     */
    public class Path {
        String bookcaseLabel = "";
        String shelfLabel = "";

        public Path(String book, String shelf) {
            this.bookcaseLabel = book;
            this.shelfLabel = shelf;
        }


        public String getBookcase() {
            return this.bookcaseLabel;
        }

        public String getShelf() {
            return this.shelfLabel;
        }

    }
}
