/*
 * Shows notification items in a list, one row per item, with the title in the label view and the
 * details in the value view.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationsActivity.NotificationItem>
{
    private final Context context;
    private final ArrayList<NotificationsActivity.NotificationItem> notifications;

    public NotificationAdapter(Context context, ArrayList<NotificationsActivity.NotificationItem> values)
    {
        // Handing the list to super gives ArrayAdapter its row count; getView reads the items from
        // the same list through notifications.
        super(context, R.layout.row_notification, values);

        this.context = context;
        this.notifications = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is ignored. With attachToRoot false,
        // the parent's layout params apply but the row is not added to the parent here.
        View rowView = inflater.inflate(R.layout.row_notification, parent, false);

        TextView label = (TextView) rowView.findViewById(R.id.label);

        TextView value = (TextView) rowView.findViewById(R.id.value);

        label.setText(this.notifications.get(position).getTitle());

        value.setText(this.notifications.get(position).getDetails());

        return rowView;
    }
}
