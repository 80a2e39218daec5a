/*
 * Shows two parallel string lists in a list view, one row per index, with the label and the value
 * from that same index.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter implements ListAdapter {

    /**
     * The constructor replaces both initial lists with the caller's own list objects, so changes
     * the caller makes to them show after notifyDataSetChanged.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    private Context context;

    public ContactAdapter(ArrayList<String> labels, ArrayList<String> values, Context context, String s) {
        this.labels = labels;
        this.values = values;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The row count comes from values alone, so labels must hold at least as many entries, or
        // getView throws IndexOutOfBoundsException.
        return this.values.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.values.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; both texts are set again below, so none of the
        // earlier row's content stays.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.list_items_contacts, null);
        }

        TextView nameText = view.findViewById(R.id.list_contact_item_string);
        nameText.setText(this.labels.get(position));

        TextView numberText = (TextView) view.findViewById(R.id.list_contact_item_number);
        numberText.setText(this.values.get(position));

        return view;
    }

}
