/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.data2.dataset2.lib.table.inmemory;

import co.renvarel.cdap.common.conf.CConfiguration;

/** Physical table names, unique across namespaces. */
public final class PrefixedNamespaces {

  /** The namespace and the name joined by an underscore, which a Geode region name accepts. */
  public static String namespace(CConfiguration cConf, String namespaceId, String name) {
    return namespaceId + "_" + name;
  }
}
