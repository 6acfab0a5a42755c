package esign;

import com.belretra.generic_client.B3DClient;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Produktliste der Galerie: oben die Auswahl der Kategorie (Typ), darunter ihre Produkte.
 * Das aktuelle Produkt ist fett; wechselt es, meldet das Panel die Eigenschaft "product".
 */
public final class ProductPanel extends JPanel {
	/** Besitzer, für den Rahmen der Dialoge */
	public B3DClient owner;

	/** Der Katalog */
	public final CatalogStore catalog;

	/** Auswahl der Kategorie (SelectedItem) */
	public final JComboBox typeBox = new JComboBox();

	/** Produktliste */
	final JList list;

	/** Modell der Produktliste */
	private final ProductPanelModel model = new ProductPanelModel();

	/** Renderer mit dem Key des aktuellen Produkts */
	private final ProductListRenderer renderer;

	/** Dialog mit den Details eines Produkts, beim ersten Doppelklick erzeugt */
	public Details details;

	/** Aktuelles Produkt */
	private CatalogProduct product;

	/** Gesetzt, während setProduct die Liste selbst umstellt */
	private boolean updating = false;

	/**
	 * Konstruktor.
	 * @param owner Besitzer
	 * @param catalog Katalog
	 */
	public ProductPanel(final B3DClient owner, final CatalogStore catalog) {
		super(new BorderLayout());
		this.owner = owner;
		this.catalog = catalog;

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		renderer = new ProductListRenderer(null);
		list.setCellRenderer(renderer);
		list.addMouseListener(new ProductDoubleClickListener(this));
		list.setTransferHandler(new ProductTransferHandler());
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				ListProduct selected = (ListProduct) list.getSelectedValue();
				if (!e.getValueIsAdjusting() && selected != null && !updating) {
					setProduct(selected.getProduct());
				}
			}
		});

		add(typeBox, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		fillCategories();
		typeBox.addItemListener(new TypeBoxListener(this));
	}

	/**
	 * Füllt die Auswahl der Kategorien aus dem Katalog (beim Start und nach dem Import eines Moduls)
	 * und zeigt die Produkte der ersten.
	 */
	public final void fillCategories() {
		typeBox.removeAllItems();
		List categories = catalog.getCategories().rootCategory.getAllCategories();
		for (Iterator it = categories.iterator(); it.hasNext();) {
			Category category = (Category) it.next();
			if (!category.items.isEmpty()) {
				typeBox.addItem(category);
			}
		}
		if (typeBox.getItemCount() > 0) {
			showGroup(((SelectedItem) typeBox.getItemAt(0)).getGroup());
		}
	}

	/**
	 * @return Modell der Produktliste
	 */
	public final ProductPanelModel getModel() {
		return model;
	}

	/**
	 * @return das aktuelle Produkt oder null
	 */
	public final CatalogProduct getProduct() {
		return product;
	}

	/**
	 * @return die Kategorien der Typ-Auswahl (SelectedItem)
	 */
	public final List getCategories() {
		ArrayList categories = new ArrayList();
		for (int i = 0; i < typeBox.getItemCount(); i++) {
			categories.add(typeBox.getItemAt(i));
		}
		return categories;
	}

	/**
	 * Wählt die Kategorie mit dem Code; die Liste zeigt dann ihre Produkte.
	 * @param categoryId Code der Kategorie
	 */
	public final void setCategory(final String categoryId) {
		for (int i = 0; i < typeBox.getItemCount(); i++) {
			SelectedItem item = (SelectedItem) typeBox.getItemAt(i);
			if (item.getCategory().equals(categoryId)) {
				typeBox.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * Zeigt die Produkte einer Gruppe (Kategorie) in der Liste.
	 * @param group Kategorie
	 */
	public final void showGroup(final Object group) {
		List products = new CatalogObserver(catalog).getProducts(
				Collections.singletonList(((SelectedItem) group).getCategory()));
		model.setProducts(products != null ? products : Collections.EMPTY_LIST);
		list.clearSelection();
	}

	/**
	 * Wählt den Eintrag des Knotens in der Liste aus.
	 * @param node Knoten eines Produkts
	 */
	public final void selectNode(final TreeNode node) {
		int index = model.indexOf(node);
		if (index >= 0) {
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		}
	}

	/**
	 * Macht ein Produkt zum aktuellen Produkt, zeigt seine Kategorie und wählt es aus.
	 * @param newProduct Produkt
	 */
	public final void setProduct(final CatalogProduct newProduct) {
		if (newProduct == product) {
			return;
		}
		CatalogProduct old = product;
		product = newProduct;
		renderer.selectedKey = newProduct == null ? null : newProduct.code;
		updating = true;
		try {
			if (newProduct != null) {
				if (model.indexOf(newProduct) < 0 && newProduct.categoryId != null) {
					setCategory(newProduct.categoryId);
				}
				selectNode(newProduct);
			}
		} finally {
			updating = false;
		}
		list.repaint();
		firePropertyChange("product", old, newProduct);
	}
}
