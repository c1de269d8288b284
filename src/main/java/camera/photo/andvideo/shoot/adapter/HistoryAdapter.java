/*
 * Binds HistoryModel records to item_history rows, one row per list entry, copying six text values
 * into each row's TextViews. The adapter holds the caller's list by reference, so changes to that
 * list show only after the adapter is told about them.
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

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    private Context context;
    private ArrayList<HistoryModel> items;

    /**
     * The list is stored as given, not copied. A null list makes getItemCount throw on the first
     * layout.
     */
    public HistoryAdapter(Context context, ArrayList<HistoryModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position always comes from RecyclerView within 0..getItemCount()-1, so get does not go
        // out of range while the list is unchanged.
        HistoryModel item = items.get(position);
        holder.method.setText(item.getMethod());
        holder.date.setText(item.getDate());
        holder.name.setText(item.getName());
        holder.contact.setText(item.getContact());
        holder.status.setText(item.getStatus());
        holder.amount.setText(item.getAmount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder finds its six views once when the row is inflated, so rebinding a recycled row
     * does not search the view tree again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView method, date, name, contact, status, amount;

        public Holder(View view) {
            super(view);
            method = view.findViewById(R.id.method);
            date = view.findViewById(R.id.date);
            name = view.findViewById(R.id.name);
            contact = view.findViewById(R.id.contact);
            status = view.findViewById(R.id.status);
            amount = view.findViewById(R.id.amount);
        }
    }
}
