/*
 * Feeds a RecyclerView with log entries, one row per OvlLog_Data, showing its description in a
 * colour chosen by message type. The list is kept by reference and not copied, so entries added to
 * it elsewhere show up only after the owner calls a notify method. insert() and remove() change
 * the list and notify in one step.
 */
package cc.lorderio.lib.ovllog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.lorderio.lib.R;

import java.util.Collections;
import java.util.List;

public class OvlLog_Adapter extends RecyclerView.Adapter<OvlLog_Adapter.View_Holder> {

    Context c;
    List<OvlLog_Data> list = Collections.emptyList();

    public OvlLog_Adapter(List<OvlLog_Data> list, Context c) {
        this.list = list;
        this.c = c;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating recycle view item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.logscreen_row, parent, false);
        View_Holder holder = new View_Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(View_Holder holder, int position) {
        OvlLog_Data data = list.get(position);
        holder.description.setText(list.get(position).description);

        // LOG is gray, WARN blue, ERROR red, USER magenta and VERBOSE light gray. The colour is
        // set on each bind because row views are reused for other positions.
        if(data.messageType == OvlLog_Data.MessageType.LOG) {
            holder.description.setTextColor(Color.GRAY);
        } else if (data.messageType == OvlLog_Data.MessageType.WARN) {
            holder.description.setTextColor(Color.BLUE);
        } else if (data.messageType == OvlLog_Data.MessageType.ERROR) {
            holder.description.setTextColor(Color.RED);
        } else if ( data.messageType == OvlLog_Data.MessageType.USER) {
            holder.description.setTextColor(Color.MAGENTA);
        } else if (data.messageType == OvlLog_Data.MessageType.VERBOSE) {
            holder.description.setTextColor(Color.LTGRAY);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position must lie from 0 to getItemCount(), and the list passed in must accept additions.
     */
    public void insert(int position, OvlLog_Data data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * indexOf uses equals, which OvlLog_Data does not override, so the same instance that is in
     * the list must be passed.
     */
    public void remove(OvlLog_Data data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds the views found once per inflated row, so binding does not search the layout again.
     */
    public class View_Holder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView description;

        View_Holder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.logscr_cardView);
            description = (TextView) itemView.findViewById(R.id.logscr_description);
        }
    }
}
