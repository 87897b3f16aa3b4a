/*
 * Supplies the rows of an order list, one row per Order in the given list, each inflated from
 * list_item_order_summary. getView reuses a recycled row through the ViewHolder stored in its tag.
 * It then rewrites the row's name, age, text colors, sex icon, message and creation time for the
 * order at that position. Unread orders get the deep text color and read ones the light color.
 */
package com.valreria.doctor.mainpage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.Order;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderSummaryAdapter extends BaseAdapter {
  /**
   * Held exactly as passed in, not copied, so changes to that list appear after
   * notifyDataSetChanged.
   */
  private List<Order> list;
  public OrderSummaryAdapter(List<Order> list) {
    this.list = list;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Order getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the item id, so ids do not stay with an order when the list changes.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    if (view == null) {
      // Inflated with a null parent, so the layout params of the row's root are not applied.
      view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_order_summary, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    final Order order = getItem(i);
    if (order.unread) {
      holder.name.setTextColor(viewGroup.getContext().getResources().getColor(R.color.font_color_deep));
      holder.age.setTextColor(viewGroup.getContext().getResources().getColor(R.color.font_color_deep));
    } else {
      holder.name.setTextColor(viewGroup.getContext().getResources().getColor(R.color.font_color_light));
      holder.age.setTextColor(viewGroup.getContext().getResources().getColor(R.color.font_color_light));
    }
    holder.name.setText(order.name);
    holder.age.setText(order.age + "岁");
    String sex = order.gender;
    // When gender is empty, the icon is cleared, so a recycled row shows none.
    if (!TextUtils.isEmpty(sex)) {
      if ("male".equals(sex)) {
        holder.sex.setImageResource(R.drawable.male);
      } else {
        holder.sex.setImageResource(R.drawable.female);
      }
    } else {
      holder.sex.setImageDrawable(null);
    }
    holder.message.setText(order.message);
    // created_at holds seconds; it is converted to milliseconds and shown as month-day and
    // hour:minute.
    Date date = new Date(order.created_at * 1000L);
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    holder.createdDate.setText(sdf.format(date));
    // Only these three service types set the type icon; for any other type the row keeps whatever
    // image its view already had.
    switch (order.serviceType) {
      case "consult":
        holder.pic.setImageResource(R.drawable.dz_tw);
        break;
      case "clinic":
        holder.pic.setImageResource(R.drawable.dz_gh);
        break;
      case "phonecall":
        holder.pic.setImageResource(R.drawable.dz_dh);
        break;
    }
    return view;
  }

  /**
   * Caches the row's child views once per inflated row, so getView avoids repeated findViewById
   * calls. bg and info are looked up but not read in getView.
   */
  private static class ViewHolder {
    public TextView name;
    public ImageView pic;
    public TextView createdDate;
    public ImageView sex;
    public TextView message;
    public View info;
    public TextView age;
    public View bg;

    public ViewHolder(View view) {
      bg = view.findViewById(R.id.bg);
      info = view.findViewById(R.id.info);
      name = (TextView) view.findViewById(R.id.name);
      createdDate = (TextView) view.findViewById(R.id.createdDate);
      message = (TextView) view.findViewById(R.id.message);
      pic = (ImageView) view.findViewById(R.id.pic);
      sex = (ImageView) view.findViewById(R.id.sex);
      age = (TextView) view.findViewById(R.id.age);
    }
  }
}
