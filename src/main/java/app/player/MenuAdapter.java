/*
 * RecyclerView adapter for a grid of text-and-icon menu entries, each a MenuItem in items.
 * onBindViewHolder styles a cell by its selected flag and attaches click handlers that carry its
 * position. select moves the selected flag and rebinds every cell. The listener set through
 * setOnListItemClickListener is read by ItemClickListener, which casts it to
 * DownloadActivityListener.
 */
package app.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.util.ArrayList;

public final class MenuAdapter extends RecyclerView.Adapter {

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView icon;

        public MenuViewHolder (View itemView){
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.menu_text_desc);
            icon = (ImageView) itemView.findViewById(R.id.menu_pic_desc);
        }
    }

    /**
     * Raw list: addItem only adds MenuItem objects, and onBindViewHolder casts each entry back to
     * MenuItem.
     */
    public ArrayList items;
    public int itemLayout = R.layout.header_item_grid;
    /**
     * -1 means nothing is selected yet; select uses this value to find the entry whose flag must
     * be cleared.
     */
    public int selectedIndex = -1;
    public int normalColor;
    public int selectedColor;

    public MenuAdapter(Context context) {
        items = new ArrayList();

        // Both colors are resolved once here and reused on every bind.
        normalColor = ThemeHelper.resolveThemeColor(context, R.attr.colorG4, R.color.Grey400);
        selectedColor = ThemeHelper.resolveThemeColor(context, R.attr.colorY0, R.color.Yellow50);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout,parent,false);
        MenuViewHolder viewHolder = new MenuViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        MenuItem item = (MenuItem) items.get(position);
        viewHolder.text.setText(item.text);
        // Entries whose iconResId is 0 leave the icon view untouched.
        if (item.iconResId != 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(item.iconResId);
            viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Both branches set background and text color because holders are recycled; a cell that
        // was selected would otherwise keep its highlight.
        if (item.selected) {
            viewHolder.text.setBackgroundResource(R.drawable.lab_select);
            viewHolder.text.setTextColor(selectedColor);
        } else {
            viewHolder.text.setBackground(null);
            viewHolder.text.setTextColor(normalColor);
        }
        // Fresh listeners are made on every bind with the bound position. select rebinds all cells
        // through notifyDataSetChanged, so the positions stay current.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    public static final class MenuItem {
        public String text;
        public boolean selected;
        public int iconResId;
        public MenuItem (String text){
            this.text = text;
            this.iconResId = 0;
        }
    }

    public interface MenuItemListener {
    }

    public MenuItemListener listener;

    public void setOnListItemClickListener(MenuItemListener listener) {
        this.listener = listener;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    /**
     * Example: with selectedIndex 2, select(5) flags item 5, unflags item 2, refreshes the list
     * and stores 5. Selecting the current index changes nothing. On an empty list the method
     * returns without updating selectedIndex.
     */
    public void select(int index){
        if (selectedIndex != index) {
            if (items.size() == 0) return;
            MenuItem item = (MenuItem) items.get(index);
            item.selected = true;
            if (selectedIndex >= 0) {
                item = (MenuItem) items.get(selectedIndex);
                item.selected = false;
            }
            this.notifyDataSetChanged();
        }
        selectedIndex = index;
    }
}
