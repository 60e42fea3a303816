/*
 * Supplies one list row per font file: each row's text view shows the label at the same index,
 * drawn in the typeface loaded from that asset file. fontLabels must be at least as long as
 * fontFiles, because only fontFiles sets the count.
 */
package com.alratec.face.changer.effect.free.pro.text;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratec.face.changer.effect.free.pro.R;

public final class FontListAdapter extends BaseAdapter
{
  Context context;
  /**
   * Asset paths, indexed in parallel with fontLabels.
   */
  String[] fontFiles;
  String[] fontLabels;
  private LayoutInflater inflater;

  public FontListAdapter(Context context, String[] fontFiles, String[] fontLabels)
  {
    this.context = context;
    this.fontFiles = fontFiles;
    this.fontLabels = fontLabels;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount()
  {
    // Row count comes from fontFiles alone; a shorter fontLabels array would throw in getView.
    return this.fontFiles.length;
  }

  @Override
  public final Object getItem(int position)
  {
	  // Returns the boxed position, not a font name or typeface.
	  return position;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    return super.getDropDownView(position, convertView, parent);
  }

  @Override
  public final boolean hasStableIds()
  {
    return super.hasStableIds();
  }

  @Override
  public final void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  @Override
  public final void unregisterDataSetObserver(DataSetObserver observer)
  {
    super.unregisterDataSetObserver(observer);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TextView textView;
    // New rows keep their TextView in the tag, so recycled rows skip findViewById.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.photo_list_item_icon_text, null);
      textView = (TextView)convertView.findViewById(R.id.fontTextType);
      convertView.setTag(textView);
    }
    else
    {
      textView = (TextView)convertView.getTag();
    }
    // Loads a new Typeface from assets every time a row is bound, recycled rows included.
    textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontFiles[position]));
    textView.setText(this.fontLabels[position]);
    return convertView;
  }
}
