/*
 * Wraps a byte array as a hash key whose equality and hash code follow the array contents, not its
 * identity.
 */
package io.raltania.monarch.thrift;

import java.io.Serializable;
import java.util.Arrays;

public class MonarchCdapKeyObject implements Serializable {
  private byte[] data;

  public MonarchCdapKeyObject(byte[] inputByteArray) {
    // A null input stays null; two null-keyed objects are then equal and hash to 0.
    if(inputByteArray != null)
      data = Arrays.copyOf(inputByteArray, inputByteArray.length);
    else
      data = null;
  }

  public byte[] getKeyBytes() {
    return data;
  }

  @Override
  public int hashCode(){
    return Arrays.hashCode(data);
  }

  @Override
  public boolean equals(Object other){
    return other instanceof MonarchCdapKeyObject
        && (Arrays.equals(this.data, ((MonarchCdapKeyObject) other).data) );
  }
}
