/*
 * Builds one non-modal dialog around a two-column table and refills it for each product that
 * showProduct is given. The rows are cleared, then code and article number are added, followed by
 * one row per property entry, and the dialog is made visible.
 */
package esign;

import java.awt.Frame;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog mit Code, Artikelnummer und allen Eigenschaften eines Produkts.
 */
public final class Details extends JDialog {
	/** Tabelle Eigenschaft / Wert */
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] {"", ""}, 0);

	/**
	 * Konstruktor.
	 * @param owner Rahmen
	 */
	public Details(final Frame owner) {
		super(owner, false);
		JTable table = new JTable(tableModel);
		// Both column names are empty, so the header is dropped.
		table.setTableHeader(null);
		// A disabled table cannot be edited or selected.
		table.setEnabled(false);
		getContentPane().add(new JScrollPane(table));
		setSize(360, 300);
		setLocationRelativeTo(owner);
	}

	/**
	 * Zeigt ein Produkt.
	 * @param listProduct Produkt
	 */
	public final void showProduct(final ListProduct listProduct) {
		CatalogProduct product = listProduct.getProduct();
		setTitle(product.getName());
		// Clearing the rows first keeps the previous product's rows from staying in the table.
		tableModel.setRowCount(0);
		tableModel.addRow(new Object[] {"code", product.code});
		tableModel.addRow(new Object[] {"articleNumber", product.articleNumber});
		for (Iterator it = product.properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			tableModel.addRow(new Object[] {entry.getKey(), entry.getValue()});
		}
		setVisible(true);
	}
}
