/*
 * Converts RouteRequestParams values to and from JSON objects with Gson, and defines the concrete
 * value class that the builder-side code instantiates. The constructor passes all 21 route request
 * values, unchanged and in the same order, to its superclass. The nested GsonTypeAdapter writes
 * every property under a fixed name in a fixed order, and reads them back in any order through
 * RouteRequestParams.builder(). It fetches the per-type Gson adapters lazily on first use and
 * caches them in volatile fields shared by write and read. JSON nulls become absent properties:
 * write emits an explicit null for each null reference, but read skips those nulls, so the builder
 * keeps its own defaults.
 */
package ai.garvevel.kits.directions.models;

import ai.garvevel.kits.geojson.Point;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Concrete value type; all state and accessors come from the superclass, so this class only adds
 * the constructor and the JSON adapter.
 */
final class AutoValue_RouteRequestParams extends $AutoValue_RouteRequestParams {
  /**
   * Argument order must match the superclass constructor exactly. Several neighbours share a type
   * (many Strings, three List<String>, three ints), so swapping two of them would still compile
   * but would store values under the wrong accessor.
   */
  AutoValue_RouteRequestParams(String baseUrl, String mode, List<Point> waypoints, Point origin, Point destination, Boolean alternatives, int altCount, Boolean simulation, String language, String unit, List<RoutingBearing> bearings, String geometry, String geometryType, String overview, String annotations, List<String> avoid, String key, List<String> approaches, List<String> truckSize, int truckWeight, int departureTime) {
    super(baseUrl, mode, waypoints, origin, destination, alternatives, altCount, simulation, language, unit, bearings, geometry, geometryType, overview, annotations, avoid, key, approaches, truckSize, truckWeight, departureTime);
  }

  /**
   * Holds no per-object state, only the Gson instance and cached delegate adapters, so one
   * instance can serve many reads and writes.
   */
  static final class GsonTypeAdapter extends TypeAdapter<RouteRequestParams> {

    /**
     * Source of every delegate adapter, so any adapters registered on this Gson (for Point or
     * RoutingBearing, for example) are the ones used here.
     */
    private final Gson gson;
    /**
     * Each cache starts null and is filled on first use. If two threads race, both may call
     * gson.getAdapter and store a result, and either adapter works for later calls.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<List<Point>> listPointAdapter;
    private volatile TypeAdapter<Point> pointAdapter;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    private volatile TypeAdapter<Integer> intAdapter;
    private volatile TypeAdapter<List<RoutingBearing>> listRoutingBearingAdapter;
    private volatile TypeAdapter<List<String>> listStringAdapter;

    /**
     * No adapters are looked up here, so building this object costs nothing until the first
     * property of each type is written or read.
     */
    GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    /**
     * The unchecked casts below are needed because TypeToken.getParameterized yields a wildcard
     * token, and Gson then returns TypeAdapter<?> for List<Point>, List<RoutingBearing> and
     * List<String>.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, RouteRequestParams object) throws IOException {
      // A null RouteRequestParams becomes a bare JSON null rather than an empty object, which read
      // turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every one of the 21 names is written even when its value is null, so the output always has
      // the same keys in the same order.
      jsonWriter.beginObject();
      jsonWriter.name("baseUrl");
      // Null references are written as JSON null without touching a delegate, so the String
      // adapter is never asked to handle null here.
      if (object.baseUrl() == null) {
        jsonWriter.nullValue();
      } else {
        // Reading the volatile field once into a local means later uses in this block need no
        // second volatile read, and they cannot see a null set by another path.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.baseUrl());
      }
      jsonWriter.name("mode");
      if (object.mode() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.mode());
      }
      // The waypoints list is handed whole to the List<Point> adapter, which writes it as a JSON
      // array. Element handling, including null elements, is up to that adapter.
      jsonWriter.name("waypoints");
      if (object.waypoints() == null) {
        jsonWriter.nullValue();
      } else {
        // The List<Point> adapter is cached on its own, apart from pointAdapter, because Gson
        // returns a distinct adapter for the parameterized list type.
        TypeAdapter<List<Point>> listPointAdapter = this.listPointAdapter;
        if (listPointAdapter == null) {
          this.listPointAdapter = listPointAdapter = (TypeAdapter<List<Point>>) gson.getAdapter(TypeToken.getParameterized(List.class, Point.class));
        }
        listPointAdapter.write(jsonWriter, object.waypoints());
      }
      jsonWriter.name("origin");
      if (object.origin() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Point> pointAdapter = this.pointAdapter;
        if (pointAdapter == null) {
          this.pointAdapter = pointAdapter = gson.getAdapter(Point.class);
        }
        pointAdapter.write(jsonWriter, object.origin());
      }
      jsonWriter.name("destination");
      if (object.destination() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Point> pointAdapter = this.pointAdapter;
        if (pointAdapter == null) {
          this.pointAdapter = pointAdapter = gson.getAdapter(Point.class);
        }
        pointAdapter.write(jsonWriter, object.destination());
      }
      jsonWriter.name("alternatives");
      if (object.alternatives() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
        if (booleanAdapter == null) {
          this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
        }
        booleanAdapter.write(jsonWriter, object.alternatives());
      }
      // altCount is a primitive int, so there is no null branch and a value is always written.
      // With no value set it is whatever the superclass holds, for example 0.
      jsonWriter.name("altCount");
      TypeAdapter<Integer> intAdapter = this.intAdapter;
      if (intAdapter == null) {
        this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
      }
      // The int is boxed to Integer for the Integer adapter, so altCount 3 is written as the JSON
      // number 3.
      intAdapter.write(jsonWriter, object.altCount());
      jsonWriter.name("simulation");
      if (object.simulation() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
        if (booleanAdapter == null) {
          this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
        }
        booleanAdapter.write(jsonWriter, object.simulation());
      }
      jsonWriter.name("language");
      if (object.language() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.language());
      }
      jsonWriter.name("unit");
      if (object.unit() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.unit());
      }
      // bearings is handled by the List<RoutingBearing> adapter that Gson supplies, so the JSON
      // shape of each bearing is set outside this class.
      jsonWriter.name("bearings");
      if (object.bearings() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutingBearing>> listRoutingBearingAdapter = this.listRoutingBearingAdapter;
        if (listRoutingBearingAdapter == null) {
          this.listRoutingBearingAdapter = listRoutingBearingAdapter = (TypeAdapter<List<RoutingBearing>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutingBearing.class));
        }
        listRoutingBearingAdapter.write(jsonWriter, object.bearings());
      }
      jsonWriter.name("geometry");
      if (object.geometry() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.geometry());
      }
      jsonWriter.name("geometryType");
      if (object.geometryType() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.geometryType());
      }
      jsonWriter.name("overview");
      if (object.overview() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.overview());
      }
      jsonWriter.name("annotations");
      if (object.annotations() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.annotations());
      }
      // avoid, approaches and truckSize all share one cached List<String> adapter, because the
      // token List<String> is the same for each.
      jsonWriter.name("avoid");
      if (object.avoid() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        listStringAdapter.write(jsonWriter, object.avoid());
      }
      // The key value is written verbatim like any other string, so it appears in plain text in
      // the JSON output.
      jsonWriter.name("key");
      if (object.key() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.key());
      }
      jsonWriter.name("approaches");
      if (object.approaches() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        listStringAdapter.write(jsonWriter, object.approaches());
      }
      jsonWriter.name("truckSize");
      if (object.truckSize() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        listStringAdapter.write(jsonWriter, object.truckSize());
      }
      jsonWriter.name("truckWeight");
      // A new local name is needed because intAdapter, declared for altCount, is still in scope
      // for the rest of the method. All three ints still share the single cached field.
      TypeAdapter<Integer> intAdapter1 = this.intAdapter;
      if (intAdapter1 == null) {
        this.intAdapter = intAdapter1 = gson.getAdapter(Integer.class);
      }
      intAdapter1.write(jsonWriter, object.truckWeight());
      jsonWriter.name("departureTime");
      // departureTime is also a primitive and is always written. It is the last property, so it
      // comes just before the closing brace.
      TypeAdapter<Integer> intAdapter2 = this.intAdapter;
      if (intAdapter2 == null) {
        this.intAdapter = intAdapter2 = gson.getAdapter(Integer.class);
      }
      intAdapter2.write(jsonWriter, object.departureTime());
      // For an object with only mode set to "driving", the output has "baseUrl":null, then
      // "mode":"driving", then nulls for the other references and the three int values.
      jsonWriter.endObject();
    }

    /**
     * Read accepts the names in any order and any subset of them. Anything not given is left to
     * the builder.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RouteRequestParams read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null gives back null without touching the builder, which mirrors the null
      // case in write.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // beginObject fails if the next token is anything other than an object start or null, such
      // as an array or a string.
      jsonReader.beginObject();
      // A fresh builder is made for each call, so values from one read never leak into the next.
      RouteRequestParams.Builder builder = RouteRequestParams.builder();
      // Walks the name/value pairs until the object ends. Each pass must consume exactly one
      // value, or the reader falls out of step with the JSON.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Explicit nulls are consumed and dropped before the switch, so no setter ever receives
        // null. For {"language":null}, language stays at whatever the builder already holds.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Each case has its own block so that locals such as stringAdapter can reuse a name. A
        // name that appears twice calls its setter again, so the later value is the one passed
        // last.
        switch (_name) {
          case "baseUrl": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.baseUrl(stringAdapter.read(jsonReader));
            continue;
          }
          case "mode": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.mode(stringAdapter.read(jsonReader));
            continue;
          }
          case "waypoints": {
            TypeAdapter<List<Point>> listPointAdapter = this.listPointAdapter;
            if (listPointAdapter == null) {
              this.listPointAdapter = listPointAdapter = (TypeAdapter<List<Point>>) gson.getAdapter(TypeToken.getParameterized(List.class, Point.class));
            }
            builder.waypoints(listPointAdapter.read(jsonReader));
            continue;
          }
          case "origin": {
            TypeAdapter<Point> pointAdapter = this.pointAdapter;
            if (pointAdapter == null) {
              this.pointAdapter = pointAdapter = gson.getAdapter(Point.class);
            }
            builder.origin(pointAdapter.read(jsonReader));
            continue;
          }
          case "destination": {
            TypeAdapter<Point> pointAdapter = this.pointAdapter;
            if (pointAdapter == null) {
              this.pointAdapter = pointAdapter = gson.getAdapter(Point.class);
            }
            builder.destination(pointAdapter.read(jsonReader));
            continue;
          }
          case "alternatives": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            builder.alternatives(booleanAdapter.read(jsonReader));
            continue;
          }
          // Gson's Integer adapter reads the JSON number, for example 2 for "altCount":2, and the
          // result goes to the builder's altCount setter.
          case "altCount": {
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            builder.altCount(intAdapter.read(jsonReader));
            continue;
          }
          case "simulation": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            builder.simulation(booleanAdapter.read(jsonReader));
            continue;
          }
          case "language": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.language(stringAdapter.read(jsonReader));
            continue;
          }
          case "unit": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.unit(stringAdapter.read(jsonReader));
            continue;
          }
          // The list adapter reads the whole JSON array, including nested values, in one call,
          // which leaves the reader on the next name.
          case "bearings": {
            TypeAdapter<List<RoutingBearing>> listRoutingBearingAdapter = this.listRoutingBearingAdapter;
            if (listRoutingBearingAdapter == null) {
              this.listRoutingBearingAdapter = listRoutingBearingAdapter = (TypeAdapter<List<RoutingBearing>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutingBearing.class));
            }
            builder.bearings(listRoutingBearingAdapter.read(jsonReader));
            continue;
          }
          case "geometry": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.geometry(stringAdapter.read(jsonReader));
            continue;
          }
          case "geometryType": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.geometryType(stringAdapter.read(jsonReader));
            continue;
          }
          case "overview": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.overview(stringAdapter.read(jsonReader));
            continue;
          }
          case "annotations": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.annotations(stringAdapter.read(jsonReader));
            continue;
          }
          case "avoid": {
            TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
            if (listStringAdapter == null) {
              this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
            }
            builder.avoid(listStringAdapter.read(jsonReader));
            continue;
          }
          case "key": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.key(stringAdapter.read(jsonReader));
            continue;
          }
          case "approaches": {
            TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
            if (listStringAdapter == null) {
              this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
            }
            builder.approaches(listStringAdapter.read(jsonReader));
            continue;
          }
          // Shares the List<String> cache with avoid and approaches. The first of the three names
          // met fills it, and the others reuse it.
          case "truckSize": {
            TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
            if (listStringAdapter == null) {
              this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
            }
            builder.truckSize(listStringAdapter.read(jsonReader));
            continue;
          }
          case "truckWeight": {
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            // truckWeight and departureTime reuse the same cached Integer adapter that altCount
            // fills, whichever of the three is read first.
            builder.truckWeight(intAdapter.read(jsonReader));
            continue;
          }
          case "departureTime": {
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            builder.departureTime(intAdapter.read(jsonReader));
            continue;
          }
          // Unknown names are skipped together with their whole value. For "extra":{"a":[1,2]},
          // the nested object and array are consumed, so the loop resumes at the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so that a caller reading an enclosing array or object continues
      // from the right token.
      jsonReader.endObject();
      // Any checks on missing or inconsistent values belong to the builder's build, not to this
      // adapter.
      return builder.build();
    }

    /**
     * Gives the adapter a readable name in logs and in Gson error messages, which would otherwise
     * show the default object identity string.
     */
    @Override
    public String toString() {
      return "TypeAdapter(RouteRequestParams)";
    }
  }

}
