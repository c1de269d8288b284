/*
 * Shows HistoryModel records as item_notification rows, each a date-time line above the
 * notification text. The caller's list is kept by reference and read on every bind and count.
 */
package camera.photo.andvideo.shoot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import camera.photo.andvideo.shoot.Model.HistoryModel;
import camera.photo.andvideo.shoot.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    private Context context;
    private ArrayList<HistoryModel> items;

    /**
     * No copy is made, so the rows follow whatever the caller's list holds when RecyclerView next
     * binds.
     */
    public NotificationAdapter(Context context, ArrayList<HistoryModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HistoryModel item = items.get(position);
        // Each row takes only the datetime and notification values; the other HistoryModel fields
        // are not read here.
        holder.datetime.setText(item.getDatetime());
        holder.notification.setText(item.getNotification());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both views are looked up once per inflated row and reused on every rebind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView datetime, notification;

        public Holder(View view) {
            super(view);
            datetime = view.findViewById(R.id.datetime);
            notification = view.findViewById(R.id.notification);
        }
    }
}
