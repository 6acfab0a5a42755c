package com.belretra.generic_client;

import com.belretra.generic_client.actions.BaseAction;

import esign.MenuSeparator;
import esign.ToolbarRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Builds the menu bar of a client from the message file: <code>B3DClientMenu</code>
 * lists the ids of the menus, <code>ID.text</code> is a menu's title and
 * <code>ID.items</code> its entries: action class names, "-" for a separator,
 * any other word for a place where entries are inserted later (e.g. "mru").
 */
public class ActionBuilder
{
	public static final String MENU_BAR_KEY = "B3DClientMenu";

	public B3DClient owner;

	public ActionBuilder(B3DClient owner)
	{
		this.owner = owner;
		owner.actionBuilder = this;
		owner.menuRegistry = new ToolbarRegistry(MENU_BAR_KEY, new JMenuBar());
	}

	/** builds all menus and puts the menu bar into the main window */
	public void updateMenus()
	{
		ToolbarRegistry bar = owner.menuRegistry;
		List menuIds = words(B3DClient.getString(MENU_BAR_KEY));
		for (int i = 0; i < menuIds.size(); i++)
			bar.addMenu(createMenu((String) menuIds.get(i)));
		owner.frame.setJMenuBar((JMenuBar) bar.component);
	}

	/** makes every action of the menus available again; subclasses then take away what the state forbids */
	public void updateActions()
	{
		List menuIds = words(B3DClient.getString(MENU_BAR_KEY));
		for (int i = 0; i < menuIds.size(); i++)
		{
			List items = words(B3DClient.getString(menuIds.get(i) + ".items"));
			for (int j = 0; j < items.size(); j++)
			{
				String item = (String) items.get(j);
				if (item.indexOf('.') >= 0)
					BaseAction.getInstance(actionClass(item)).setAvailable(true);
			}
		}
	}

	/** called by a file list menu before the chosen file of list <code>key</code> is opened */
	public void onFavoritesChosen(String key)
	{
	}

	/** called by a file list menu after the chosen file of list <code>key</code> was opened */
	public void afterFavoritesChosen(String key)
	{
	}

	private ToolbarRegistry createMenu(String id)
	{
		JMenu menu = new JMenu(B3DClient.getString(id + ".text"));
		ToolbarRegistry holder = new ToolbarRegistry(id, menu);
		List items = words(B3DClient.getString(id + ".items"));
		for (int i = 0; i < items.size(); i++)
		{
			String item = (String) items.get(i);
			if (item.equals("-"))
				new MenuSeparator().addToMenu(menu, menu.getMenuComponentCount());
			else if (item.indexOf('.') < 0)
				holder.addPlaceholder(item);
			else
				menu.add(new JMenuItem(BaseAction.getInstance(actionClass(item))));
		}
		return holder;
	}

	private static Class actionClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException("menu names unknown action " + name, e);
		}
	}

	private static List words(String s)
	{
		List list = new ArrayList();
		for (StringTokenizer t = new StringTokenizer(s); t.hasMoreTokens();)
			list.add(t.nextToken());
		return list;
	}
}
