package esign;

import com.belretra.generic_client.ActionBuilder;
import com.belretra.generic_client.B3DClient;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

/**
 * Menu entries for the ".xml" files of a folder (favorites, room templates):
 * choosing one opens that file.
 */
public class FileListMenu extends MenuItemBase
{
    /** the name of the list, told to the action builder when a file is chosen */
    public String key;
    public File directory;
    /** the entries in the menu, set when the list is added to a menu */
    public View view;

    public FileListMenu(String key, String directory)
    {
        this.key = key;
        this.directory = new File(directory);
    }

    public void addToMenu(MenuElement parent, int position)
    {
        view = new View((Container) parent.getComponent(), position);
        view.update(true);
    }

    /** the ".xml" files of a folder, sorted by name; none if there is no such folder */
    public static File[] listFiles(File directory)
    {
        File[] files = directory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name)
            {
                return name.toLowerCase().endsWith(".xml");
            }
        });
        if (files == null)
            return new File[0];
        Arrays.sort(files);
        return files;
    }

    /** the name of a list file as shown: without ".xml" */
    public static String displayName(File file)
    {
        String name = file.getName();
        return name.substring(0, name.length() - ".xml".length());
    }

    /** opens a file of the list in the running client */
    public void open(File file)
    {
        B3DClient client = B3DClient.client;
        ActionBuilder builder = client.actionBuilder;
        builder.onFavoritesChosen(key);
        if (client.openFile(file))
            builder.afterFavoritesChosen(key);
    }

    /** the menu entries of the files, at a position of a menu */
    public class View
    {
        public Container menu;
        public int position;
        public File[] files;
        public List items = new ArrayList();

        public View(Container menu, int position)
        {
            this.menu = menu;
            this.position = position;
        }

        /** puts an entry for each file into the menu; <code>reload</code> reads the folder again */
        public void update(boolean reload)
        {
            if (reload || files == null)
                files = listFiles(directory);
            for (int i = 0; i < items.size(); i++)
                menu.remove((JMenuItem) items.get(i));
            items.clear();
            for (int i = 0; i < files.length; i++)
            {
                final File file = files[i];
                JMenuItem item = new JMenuItem(displayName(file));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        open(file);
                    }
                });
                menu.add(item, position + i);
                items.add(item);
            }
        }
    }
}
