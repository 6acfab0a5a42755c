package esign;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A dialog that lists the ".xml" files of a folder and renames or deletes them.
 * It opens (modal) when it is made.
 */
public final class FileListEditor extends StandardDialog
{
    public File directory;
    public DefaultListModel model = new DefaultListModel();
    public JList list = new JList(model);
    private File[] files;

    public FileListEditor(JFrame frame, String actionKey, String directory)
    {
        // The dialog opens modally from this constructor, so the directory and the list must be
        // filled before open() is called.
        super(frame, true);
        this.directory = new File(directory);
        setTitle(getString(actionKey + ".text"));
        reload();
        open();
    }

    private void reload()
    {
        model.clear();
        // files and the model share indexes: selectedFile maps a list index straight into files,
        // so both are always refilled together.
        files = FileListMenu.listFiles(directory);
        for (int i = 0; i < files.length; i++)
            model.addElement(FileListMenu.displayName(files[i]));
    }

    private File selectedFile()
    {
        int index = list.getSelectedIndex();
        // -1 means nothing is selected.
        return index < 0 ? null : files[index];
    }

    public JComponent createContentPanel()
    {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton rename = new JButton(getString("FileListEditor.rename"));
        rename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                File file = selectedFile();
                if (file == null)
                    return;
                // The selected display name is offered as the default new name.
                String name = JOptionPane.showInputDialog(FileListEditor.this, getString("FileNameDialog.message"),
                        list.getSelectedValue());
                if (name == null || name.trim().length() == 0)
                    return;
                // The new name stays in the same folder and gets ".xml" appended. renameTo signals
                // failure by returning false, not by throwing.
                if (!file.renameTo(new File(directory, name.trim() + ".xml")))
                    JOptionPane.showMessageDialog(FileListEditor.this,
                            MessageFormat.format(getString("FileListEditor.rename.failed"), file.getName()));
                // Reloads after a failed rename as well, so the list always matches the folder.
                reload();
            }
        });
        JButton delete = new JButton(getString("FileListEditor.delete"));
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                File file = selectedFile();
                if (file == null)
                    return;
                // Only YES deletes; NO or closing the question leaves the file alone.
                if (JOptionPane.showConfirmDialog(FileListEditor.this,
                        MessageFormat.format(getString("FileListEditor.delete.confirm"), file.getName()),
                        getString("WARNING"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    file.delete();
                reload();
            }
        });
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(rename);
        buttons.add(delete);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        JScrollPane scroller = new JScrollPane(list);
        scroller.setPreferredSize(new Dimension(250, 200));
        panel.add(scroller, BorderLayout.CENTER);
        panel.add(east, BorderLayout.EAST);
        return panel;
    }

    public JButton createOkButton()
    {
        return new JButton(getString("CLOSE"));
    }

    public JButton createCancelButton()
    {
        // Null because this dialog offers no cancel button, only the close button.
        return null;
    }
}
