/*
 * Shows the order categories as a list of titled icons and opens the next screen for the one
 * tapped. Binding stores each category's id, name and 1-based position on its holder and picks an
 * icon from the id. The holder's click listener then uses the stored id to open
 * AddOrderByCateActivity for id "14" or BaqatActivity for any other id. Both screens are started
 * for a result with request code 0 from AddOrderByCardView.currentActivity.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardOrderAdapter extends RecyclerView.Adapter<CardOrderAdapter.CardOrderViewHolder> {

    private List<AddOrderByCardView.CategoryItem> items;
    Context context;

    /**
     * The holder is static and cannot reach the adapter, so it starts screens through the shared
     * AddOrderByCardView.currentActivity.
     */
    public static class CardOrderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;
        public String cateId;
        public String cateIndex;
        public String itemName;



        public CardOrderViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = (TextView) itemLayoutView.findViewById(R.id.textview1);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.imageView);

            // The listener reads cateId when tapped, so it follows whatever position the holder
            // was bound to last.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception while building or starting the intent, including one from a
                    // null currentActivity, is printed to standard error, and the tap then does
                    // nothing.
                    try {

                        Intent i;
                        // Only category "14" passes its id and index on; BaqatActivity is opened
                        // with no extras.
                        if(cateId.equals("14")) {
                          i= new Intent(AddOrderByCardView.currentActivity, AddOrderByCateActivity.class);
                          i.putExtra("SelectedCateId",cateId);
                          i.putExtra("SelectedCateIndexId",cateIndex);
                          AddOrderByCardView.currentActivity.startActivityForResult(i,0);
                        }
                        else{
                            i= new Intent(AddOrderByCardView.currentActivity, BaqatActivity.class);
                            AddOrderByCardView.currentActivity.startActivityForResult(i,0);
                        }


                    }
                    catch (Exception e){
                        System.err.println(e);
                    }
                }
            });
        }
    }

    public CardOrderAdapter(Context context, List<AddOrderByCardView.CategoryItem> rows){
        items = rows;
        this.context = context;
    }

    @Override
    public CardOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's layout params and
        // leaves attaching the row to RecyclerView.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.recycler_view_items, parent, false);
        return new CardOrderViewHolder(itemLayoutView);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CardOrderViewHolder cvh, int position) {
        AddOrderByCardView.CategoryItem item = items.get(position);
        cvh.titleView.setText(item.getCateName());
        String cateId=item.getCateId();
        String cateName=item.getCateName();
        cvh.cateId=cateId;
        cvh.itemName=cateName;
        // The index is 1-based: position 0 stores "1".
        cvh.cateIndex=String.valueOf(position+1);
        // The icon is picked by exact string match on the id. "6" and "7" share one icon, any id
        // not listed, such as "1", gets the app logo, and a null id throws here.
        if(cateId.equals("2"))
        {
            cvh.iconView.setImageResource(R.mipmap.yemenmobile);
        }
        else  if(cateId.equals("3"))
        {
            cvh.iconView.setImageResource(R.mipmap.yemenmobilebaqat);
        }
        else  if(cateId.equals("4"))
        {
            cvh.iconView.setImageResource(R.mipmap.yemenmobilebaqatb);
        }
        else  if(cateId.equals("5"))
        {
            cvh.iconView.setImageResource(R.mipmap.net3g1x);
        }
        else  if(cateId.equals("6") ||cateId.equals("7"))
        {
            cvh.iconView.setImageResource(R.mipmap.mtn);
        }
        else  if(cateId.equals("8"))
        {
            cvh.iconView.setImageResource(R.mipmap.mtnoffers);
        }
        else  if(cateId.equals("9"))
        {
            cvh.iconView.setImageResource(R.mipmap.sabafon);
        }
        else  if(cateId.equals("10"))
        {
            cvh.iconView.setImageResource(R.mipmap.ymobile);
        }
        else  if(cateId.equals("11"))
        {
            cvh.iconView.setImageResource(R.mipmap.hatfi);
        }
        else  if(cateId.equals("12"))
        {
            cvh.iconView.setImageResource(R.mipmap.yemennet);
        }
        else  if(cateId.equals("13"))
        {
            cvh.iconView.setImageResource(R.mipmap.teleyemen);
        }
        else  if(cateId.equals("14"))
        {
            cvh.iconView.setImageResource(R.mipmap.sims);
        }
        else  if(cateId.equals("15"))
        {
            cvh.iconView.setImageResource(R.mipmap.sabafonoffers);
        }
        else
        {
            cvh.iconView.setImageResource(R.mipmap.applogo);
        }
    }
}
