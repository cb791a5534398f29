/*
 * Stand-in for the dataset host: loads the DatasetModule class named on its command line, gets
 * the "table" dataset named there, and runs the table commands read from standard input.
 */
package stubs.host;

import co.cask.cdap.api.dataset.DatasetContext;
import co.cask.cdap.api.dataset.DatasetDefinition;
import co.cask.cdap.api.dataset.DatasetProperties;
import co.cask.cdap.api.dataset.DatasetSpecification;
import co.cask.cdap.api.dataset.module.DatasetDefinitionRegistry;
import co.cask.cdap.api.dataset.module.DatasetModule;
import co.cask.cdap.api.dataset.table.Row;
import co.cask.cdap.api.dataset.table.Scanner;
import co.cask.cdap.data2.dataset2.lib.table.BufferingTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** Commands: put ROW COLUMN VALUE, commit, rollback, get ROW [COLUMN...], range ROW START STOP LIMIT, scan START STOP. */
public class DatasetHost {

  public static void main(String[] args) throws Exception {
    DatasetModule module = (DatasetModule) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    Registry registry = new Registry();
    module.register(registry);
    System.out.println("registered: " + String.join(", ", registry.definitions.keySet()));

    DatasetDefinition<?, ?> definition = registry.get("table");
    DatasetContext context = DatasetContext.from("default");
    DatasetSpecification spec = definition.configure(args[1], DatasetProperties.EMPTY);
    ClassLoader classLoader = module.getClass().getClassLoader();
    definition.getAdmin(context, spec, classLoader).create();
    BufferingTable table =
        (BufferingTable) definition.getDataset(context, spec, DatasetDefinition.NO_ARGUMENTS, classLoader);
    System.out.println("dataset " + args[1] + " created");

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      String[] word = line.trim().split("\\s+");
      try {
        switch (word[0]) {
          case "put":
            table.put(bytes(word[1]), bytes(word[2]), bytes(word[3]));
            System.out.println("buffered");
            break;
          case "commit":
            table.commitTx();
            System.out.println("committed");
            break;
          case "rollback":
            table.rollbackTx();
            System.out.println("rolled back");
            break;
          case "get":
            byte[][] columns = null;
            if (word.length > 2) {
              columns = Arrays.stream(word, 2, word.length).map(DatasetHost::bytes).toArray(byte[][]::new);
            }
            print(table.get(bytes(word[1]), columns));
            break;
          case "range":
            print(table.get(bytes(word[1]), bytes(word[2]), bytes(word[3]), Integer.parseInt(word[4])));
            break;
          case "scan":
            Scanner scanner = table.scan(bytes(word[1]), bytes(word[2]));
            for (Row row; (row = scanner.next()) != null; ) {
              print(row);
            }
            scanner.close();
            break;
          default:
            System.out.println("unknown command: " + line);
        }
      } catch (Exception e) {
        System.out.println("error: " + e);
      }
    }
    table.close();
  }

  /** Keeps the definitions that a module registers, by name. */
  public static class Registry implements DatasetDefinitionRegistry {
    private final Map<String, DatasetDefinition> definitions = new TreeMap<>();

    @Override
    public void add(DatasetDefinition definition) {
      definitions.put(definition.getName(), definition);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DatasetDefinition> T get(String name) {
      return (T) definitions.get(name);
    }

    @Override
    public boolean hasType(String name) {
      return definitions.containsKey(name);
    }
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static void print(Row row) {
    StringBuilder text = new StringBuilder(new String(row.getRow(), StandardCharsets.UTF_8)).append(':');
    row.getColumns().forEach((column, value) -> text.append(' ').append(new String(column, StandardCharsets.UTF_8))
        .append('=').append(new String(value, StandardCharsets.UTF_8)));
    System.out.println(text);
  }
}
