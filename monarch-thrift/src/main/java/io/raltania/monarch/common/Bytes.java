/*
 * Orders byte arrays as unsigned bytes in lexicographic order through Guava, either directly or as
 * a Comparator for sorted maps and sorts.
 */
package io.raltania.monarch.common;

import com.google.common.primitives.UnsignedBytes;

import java.util.Comparator;

/**
 * Byte array comparison in unsigned lexicographic order.
 */
public class Bytes {

  /**
   * Each byte counts as 0 to 255, so -1 (255) sorts after 7, and an array that is a prefix of the
   * other sorts first.
   */
  public static int compareTo(byte[] left, byte[] right) {
    return UnsignedBytes.lexicographicalComparator().compare(left, right);
  }

  public static class ByteArrayComparator implements Comparator<byte[]> {
    @Override
    public int compare(byte[] left, byte[] right) {
      return Bytes.compareTo(left, right);
    }
  }
}
