// Stand-in for the FTP server that photos are uploaded to, which can't be had here (see README.md).
package stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the FTP server that the photo screens upload to, which can't be had here: Apache
 * FtpServer on 127.0.0.1:21, accepting the app's logins, with one shared home that holds aa/.
 */
public class FtpStub {

    private static FtpServer running;

    public static void start(File home, Map<String, String> logins) throws Exception {
        new File(home, "aa").mkdirs();
        File usersFile = new File(home.getAbsoluteFile().getParentFile(), "stub-ftp-users.properties");
        usersFile.createNewFile();
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setFile(usersFile);
        UserManager manager = users.createUserManager();
        for (Map.Entry<String, String> login : logins.entrySet()) {
            BaseUser user = new BaseUser();
            user.setName(login.getKey());
            user.setPassword(login.getValue());
            user.setHomeDirectory(home.getAbsolutePath());
            user.setAuthorities(List.of(new WritePermission()));
            manager.save(user);
        }
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        FtpServerFactory server = new FtpServerFactory();
        server.addListener("default", listener.createListener());
        server.setUserManager(manager);
        running = server.createServer();
        running.start();
    }

    /** How many FTP connections are open now. */
    public static int connections() {
        return ((DefaultFtpServer) running).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
    }
}
