/*
 * Declares a package-private class that has no fields, constructors or methods.
 */
package io.raltania.monarch.cdap.thrift;

class CdapMonarchFieldMaps {

}
