// Stand-in for the framework's network helper: the addresses of this machine's network
// interfaces that are up and not loopback (java.net.NetworkInterface); wifi interfaces are the
// ones named "wl...".
package org.daltenia.util.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtil
{
    public static class IPAddressInfo
    {
        String m_ip;
        String m_interfaceName;

        IPAddressInfo(String ip, String interfaceName)
        {
            m_ip = ip;
            m_interfaceName = interfaceName;
        }

        public String getIp()
        {
            return m_ip;
        }
    }

    static final NetworkUtil s_instance = new NetworkUtil();

    public static NetworkUtil instance()
    {
        return s_instance;
    }

    public List<IPAddressInfo> findMyWifiIPAddresses(boolean onlyIPv4)
    {
        List<IPAddressInfo> result = new ArrayList<IPAddressInfo>();
        for (IPAddressInfo info : findMyIPAddresses(onlyIPv4))
            if (info.m_interfaceName.startsWith("wl"))
                result.add(info);
        return result;
    }

    public List<IPAddressInfo> findMyIPAddresses(boolean onlyIPv4)
    {
        List<IPAddressInfo> result = new ArrayList<IPAddressInfo>();
        try
        {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (!onlyIPv4 || a instanceof Inet4Address)
                        result.add(new IPAddressInfo(a.getHostAddress(), ni.getName()));
            }
        }
        catch (SocketException ex)
        {
            // no interfaces readable: no addresses
        }
        return result;
    }
}
