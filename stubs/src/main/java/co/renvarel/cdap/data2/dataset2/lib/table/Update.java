/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.data2.dataset2.lib.table;

/** A value put to a column and buffered until commit. */
public final class Update {
  private final byte[] bytes;

  public Update(byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
