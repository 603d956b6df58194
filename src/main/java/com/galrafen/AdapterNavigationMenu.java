/*
 * Renders navigation drawer rows from a list of BinMenuItems, each showing a name, an optional
 * icon and an optional badge count. The adapter reads the caller's list directly, so changes to
 * that list show up after notifyDataSetChanged. getView reuses recycled row views through a holder
 * stored in each row's tag.
 */
package com.galrafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterNavigationMenu extends BaseAdapter
{
    Context context;
    ArrayList<BinMenuItems> listMenuItems;
    /**
     * Holds the holder of whichever row getView handled last; it is reassigned on every call, so
     * it carries no state from one row to the next.
     */
    AdapterNavigationMenu.Viewholder viewholder;
    LayoutInflater inflater;

    public AdapterNavigationMenu(Context context, ArrayList<BinMenuItems> listMenuItems)
    {
        this.context = context;
        this.listMenuItems = listMenuItems;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return listMenuItems.size();
    }

    @Override
    public BinMenuItems getItem(int i)
    {
        return listMenuItems.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row id is simply the row's index.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (view == null)
        {
            viewholder = new AdapterNavigationMenu.Viewholder();

            // Inflated without a parent, so the list supplies the row's layout params when it
            // attaches the row.
            view = inflater.inflate(R.layout.custom_row_navigation_menu, null);

            viewholder.mtxtMenuItem = (TextView) view.findViewById(R.id.txtMenuItem);
            viewholder.mtxtBadgeCount = (TextView) view.findViewById(R.id.txtBadgeCount);
            viewholder.mimgMenuIcon = (ImageView) view.findViewById(R.id.imgMenuIcon);
            view.setTag(viewholder);
        }
        else
        {
            viewholder = (AdapterNavigationMenu.Viewholder) view.getTag();
        }

        // Selection is set in both branches because a recycled row keeps the state of whatever
        // item it showed before.
        if (getItem(position).isSelected())
        {
            viewholder.mtxtMenuItem.setSelected(true);
            viewholder.mimgMenuIcon.setSelected(true);
        }
        else
        {
            viewholder.mtxtMenuItem.setSelected(false);
            viewholder.mimgMenuIcon.setSelected(false);
        }

        viewholder.mtxtMenuItem.setText(getItem(position).getName());

        // An icon resource id of 0 means the item has no icon, and the image is removed from the
        // layout.
        if (getItem(position).getIcon() != 0)
        {
            viewholder.mimgMenuIcon.setVisibility(View.VISIBLE);
            viewholder.mimgMenuIcon.setImageResource(getItem(position).getIcon());
        }
        else
        {
            viewholder.mimgMenuIcon.setVisibility(View.GONE);
        }

        // A count of 0 hides the badge; any other value, negative ones included, is shown as text.
        if (getItem(position).getBadgeCount() == 0)
        {
            viewholder.mtxtBadgeCount.setVisibility(View.GONE);
        }
        else
        {
            viewholder.mtxtBadgeCount.setVisibility(View.VISIBLE);
            viewholder.mtxtBadgeCount.setText(String.valueOf(getItem(position).getBadgeCount()));
        }

        return view;
    }

    /**
     * Caches the three child views of one row so rebinding a recycled row needs no lookups.
     */
    class Viewholder
    {
        TextView mtxtMenuItem, mtxtBadgeCount;
        ImageView mimgMenuIcon;
    }
}
