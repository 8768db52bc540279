package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the information of this machine (host name, network addresses) that a licence bound to
 * a machine is made for, in fields the user can copy from.
 */
public class PcInfoDialog extends JDialog {

    /**
     * @param owner the owner of the modal dialog
     */
    public PcInfoDialog(Frame owner) {
        // Modal, so showing the dialog blocks its caller until OK disposes it.
        super(owner, "PC Information", true);
        // One read-only field per entry: the host comes first, then each interface that has a
        // hardware address.
        List infos = getMachineInfos();
        JPanel fields = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < infos.size(); i++) {
            MachineInfo info = (MachineInfo) infos.get(i);
            JTextField field = new JTextField(info.getName() + ": " + info.getLabel());
            // Not editable, so the user can select and copy values without changing them.
            field.setEditable(false);
            fields.add(field);
        }
        JButton close = new JButton("OK");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, "Center");
        getContentPane().add(buttons, "South");
        pack();
    }

    /** Returns the host name and the hardware address of each network interface of this machine. */
    public static List getMachineInfos() {
        List infos = new ArrayList();
        try {
            infos.add(new MachineInfo("Host", InetAddress.getLocalHost().getHostName()));
        } catch (Exception e) {
            // The host row is always present, with "-" when the name cannot be read.
            infos.add(new MachineInfo("Host", "-"));
        }
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            // The null test leaves only the host row when no interface enumeration is returned.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) interfaces.nextElement();
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address are left out.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuffer text = new StringBuffer();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two upper-case hex digits, joined by dashes. For example,
                    // bytes 0x00, 0x1A and 0xFF give "00-1A-FF".
                    text.append(i == 0 ? "" : "-").append(String.format("%02X", new Object[] {Byte.valueOf(mac[i])}));
                }
                infos.add(new MachineInfo(ni.getName(), text.toString()));
            }
        } catch (Exception e) {
            // A failure partway through keeps the interfaces already read.
            return infos;
        }
        return infos;
    }
}
