/*
 * Lists team members as item_team rows, reading each member's uname and ucontect from the same
 * HistoryModel class the history list uses.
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

public class MyTeamAdapter extends RecyclerView.Adapter<MyTeamAdapter.Holder> {
    private Context context;
    private ArrayList<HistoryModel> items;

    /**
     * The list is kept by reference. A null list throws once RecyclerView asks for the count.
     */
    public MyTeamAdapter(Context context, ArrayList<HistoryModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_team, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HistoryModel item = items.get(position);
        // uname comes through a getter, while ucontect is read straight from the model's public
        // field.
        holder.uname.setText(item.getUname());
        holder.ucontect.setText(item.ucontect);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two text views of one row so binding only sets their text.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView uname, ucontect;

        public Holder(View view) {
            super(view);
            uname = view.findViewById(R.id.uname);
            ucontect = view.findViewById(R.id.ucontect);
        }
    }
}
