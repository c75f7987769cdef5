/*
 * Map overlay holding one marker at a given latitude and longitude, drawn with a blue text label
 * beside it. The constructor builds the single item and calls populate so the base class reads it
 * through createItem and size.
 */
package com.selrelor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

final class MarkerOverlay extends ItemizedOverlay
{
  private Context context;
  private Drawable marker;
  private List overlayItems = new ArrayList();
  
  public MarkerOverlay(Drawable marker, double latitude, double longitude, Context context)
  {
    // The marker is anchored at its bottom centre so the point sits at the pin's tip.
    super(boundCenterBottom(marker));
    this.marker = marker;
    this.context = context;
    // Degrees are scaled to integer microdegrees, e.g. 39.9 becomes 39900000; the cast truncates
    // any further fraction.
    GeoPoint geoPoint = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
    this.overlayItems.add(new OverlayItem(geoPoint, " ", "point1"));
    populate();
  }

  @Override
  protected final OverlayItem createItem(int i)
  {
    return (OverlayItem)this.overlayItems.get(i);
  }

  @Override
  public final void draw(Canvas canvas, MapView mapView, boolean shadow)
  {
    Projection projection = mapView.getProjection();
    // Labels are drawn first, from the last item back, 30 pixels left of each point, and
    // super.draw then paints the markers over them.
    for (int i = size() - 1; i >= 0; i--) {
      OverlayItem item = getItem(i);
      String title = item.getTitle();
      Point point = projection.toPixels(item.getPoint(), null);
      Paint paint = new Paint();
      paint.setColor(Color.BLUE);
      paint.setTextSize(15.0F);
      canvas.drawText(title, point.x - 30, point.y, paint);
    }
    super.draw(canvas, mapView, shadow);
    boundCenterBottom(this.marker);
  }

  @Override
  public final int size()
  {
    return this.overlayItems.size();
  }
}
