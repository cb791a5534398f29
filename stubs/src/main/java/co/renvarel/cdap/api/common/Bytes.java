/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.common;

import com.google.common.primitives.UnsignedBytes;

import java.util.Comparator;

public class Bytes {
  /** Unsigned lexicographic order of byte arrays. */
  public static final Comparator<byte[]> BYTES_COMPARATOR = UnsignedBytes.lexicographicalComparator();
}
