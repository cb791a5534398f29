/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.data.schema;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

/** A dataset schema, as parsed from its JSON text. */
public final class Schema {
  private final JsonElement json;

  private Schema(JsonElement json) {
    this.json = json;
  }

  public static Schema parseJson(String json) throws IOException {
    try {
      return new Schema(JsonParser.parseString(json));
    } catch (JsonParseException e) {
      throw new IOException("Invalid schema: " + json, e);
    }
  }
}
