/*
 * Shows MoreAppModel entries as item_more_app cells, each with a name and a logo. Picasso loads
 * the logo into the cell's ImageView asynchronously, so the logo can appear some time after the
 * row is bound.
 */
package camera.photo.andvideo.shoot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import camera.photo.andvideo.shoot.Model.MoreAppModel;
import camera.photo.andvideo.shoot.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {
    private Context context;
    private ArrayList<MoreAppModel> items;

    public MoreAppAdapter(Context context, ArrayList<MoreAppModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MoreAppModel item = items.get(position);
        // The name is read from the public field app_name, while the logo comes through a getter.
        holder.appName.setText(item.app_name);
        // Picasso ties the request to the target ImageView, so rebinding a recycled holder
        // replaces any load still pending for that view instead of letting an old logo land in it.
        Picasso.with(context).load(item.getLogo()).into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the name and logo views of one inflated cell for reuse across binds.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView logo;

        public Holder(View view) {
            super(view);
            appName = view.findViewById(R.id.app_name);
            logo = view.findViewById(R.id.logo);
        }
    }
}
