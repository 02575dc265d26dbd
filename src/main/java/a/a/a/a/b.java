/*
 * Gives Gson adapters for two model types and leaves every other type to Gson's remaining
 * factories. RouteRequestParams uses its own adapter, and Point is written and read as a bare
 * coordinate array.
 */
package a.a.a.a;

import ai.garvevel.kits.directions.models.RouteRequestParams;
import ai.garvevel.kits.geojson.Point;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson TypeAdapterFactory of the route models: RouteRequestParams through its own adapter, and
 * Point as its [longitude, latitude] coordinates. Other models are read field by field.
 */
public final class b implements TypeAdapterFactory {

  public static TypeAdapterFactory a() {
    return new b();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom also matches subclasses, so built instances such as
    // AutoValue_RouteRequestParams get the same adapter.
    if (RouteRequestParams.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) RouteRequestParams.typeAdapter(gson);
    }
    if (rawType == Point.class) {
      // nullSafe writes a null Point as JSON null and returns null for JSON null without entering
      // PointAdapter.
      return (TypeAdapter<T>) new PointAdapter().nullSafe();
    }
    // Returning null lets Gson try its next factory.
    return null;
  }

  private static final class PointAdapter extends TypeAdapter<Point> {

    @Override
    public void write(JsonWriter out, Point point) throws IOException {
      out.beginArray().value(point.longitude()).value(point.latitude()).endArray();
    }

    @Override
    public Point read(JsonReader in) throws IOException {
      in.beginArray();
      double longitude = in.nextDouble();
      double latitude = in.nextDouble();
      // Entries after the first two are skipped, e.g. the 34.0 in [13.4, 52.5, 34.0]; fewer than
      // two numbers makes nextDouble throw.
      while (in.peek() != JsonToken.END_ARRAY) {
        in.skipValue();
      }
      in.endArray();
      return Point.fromLngLat(longitude, latitude);
    }
  }
}
