/*
 * Resolves a host name for OkHttp through the system resolver and returns every address found,
 * reordered so IPv4 addresses come before all others; a null name or a NullPointerException from
 * the resolver is reported as UnknownHostException.
 */
package com.zentalix.worldmap.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class DnsInet4 implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null)
            throw new UnknownHostException("hostname == null");
        try {
            List<InetAddress> address = new ArrayList<>();
            for (InetAddress inetAddress : InetAddress.getAllByName(hostname)) {
                if (inetAddress instanceof Inet4Address) {
                    // Inserting at index 0 puts IPv4 first but reverses their order among
                    // themselves: resolver output [v4a, v6, v4b] becomes [v4b, v4a, v6].
                    address.add(0,inetAddress);
                } else {
                    address.add(inetAddress);
                }
            }
            return address;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
