/*
 * Creates and caches one Thrift client for the Monarch service, held in static fields and shared
 * by every caller in the JVM. getInstance is synchronized, so only the first successful call reads
 * raltania.server.address.port, tries each listed host:port, and opens a framed socket using the
 * compact protocol. Every later call returns the cached client and ignores its argument. If no
 * pair opens, it throws a RuntimeException naming the whole configured list, and the next call
 * starts the search again.
 */
package co.renvarel.cdap.raltania;

import co.cask.cdap.common.conf.CConfiguration;

import io.raltania.monarch.thrift.MonarchThriftServiceIntf;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class RaltaniaClient {

    /**
     * Holds the socket of the most recent attempt, including one that failed to open.
     */
    private static TTransport transport;
    private static MonarchThriftServiceIntf.Client client = null;

    public static synchronized MonarchThriftServiceIntf.Client getInstance(CConfiguration cConf) {

        if( null == client ) {

            String serverAddressAndPort  = cConf.get("raltania.server.address.port");
            if( serverAddressAndPort == null ) {
                throw  new RuntimeException("Invalid Server Port Configuration");
            }
            // The value is a comma-separated list of host:port pairs. They are tried in order, and
            // the first one that opens is the one returned.
            String[] serverPortPair = serverAddressAndPort.split(",");

            for(String eachServerPortPair : serverPortPair) {
                if( eachServerPortPair == null ) {
                    throw  new RuntimeException("Invalid Server Port Configuration");
                }
                String[] serverAndPort = eachServerPortPair.split(":");
                if( serverAndPort[0] == null ) {
                    throw new RuntimeException("Invalid Server Port Configuration");
                }
                if( serverAndPort[1] == null ) {
                    throw  new RuntimeException("Invalid Server Port Configuration");
                }
                try {
                    // A port that is not a number makes parseInt throw NumberFormatException,
                    // which neither catch handles, so the search stops there.
                    transport = new TSocket(serverAndPort[0], Integer.parseInt(serverAndPort[1]));
                    TProtocol protocol = new TCompactProtocol(new TFramedTransport(transport));
                    // The client is kept only once its transport is open.
                    transport.open();
                    client = new MonarchThriftServiceIntf.Client(protocol);
                    break;
                } catch (TTransportException e) {
                    // A connection failure is only printed and the loop moves on to the next pair;
                    // for "a:1,b:2" with a unreachable, the client talks to b.
                    e.printStackTrace();
                }
                catch (TException e) {
                    e.printStackTrace();
                }
            }
            if( client == null ) {
                throw new RuntimeException("Unable to connect to " + serverAddressAndPort);
            }
        }
        return client;
    }
}
