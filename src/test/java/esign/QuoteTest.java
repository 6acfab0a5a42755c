package esign;

import static org.junit.Assert.*;

import com.belretra.eroom.FloorRegion;
import com.thoughtworks.xstream.XStream;

import java.awt.HeadlessException;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.Test;

public class QuoteTest
{
    /**
     * Every field gets a value other than its default, so the round trip can compare each one.
     */
    private static LineItem item(String key, String quantity)
    {
        LineItem item = new LineItem();
        item.id = 7;
        item.itemKey = key;
        item.name = "Oak " + key;
        item.quantity = new BigDecimal(quantity);
        item.unit = "m²";
        item.unitPrice = new BigDecimal("39.90");
        item.currency = "EUR";
        // 12.5 * 39.90 = 498.75, and 19 % of that is 94.7625, stored as 94.76.
        item.lineTotal = new BigDecimal("498.75");
        item.taxCode = "VAT 19%";
        item.tax = new BigDecimal("94.76");
        return item;
    }

    @Test
    public void xmlRoundTripKeepsEveryField()
    {
        Quote quote = new Quote();
        quote.id = 12;
        // The angle brackets and the ampersand test XML escaping.
        quote.name = "Villa <Sonnenhang> & Co";
        // The scale of "12.500" must survive, because BigDecimal.equals compares scale.
        quote.addLine(item("oak-1", "12.500"));
        LineItem sparse = new LineItem();
        sparse.name = "Skirting";
        quote.addLine(sparse);
        XStream xstream = DaoController.xstream();
        // Without this, XStream does not read these classes back.
        xstream.allowTypes(new Class[] {Quote.class, LineItem.class});
        Quote read = (Quote) xstream.fromXML(xstream.toXML(quote));
        assertEquals(12, read.id);
        assertEquals(quote.name, read.name);
        assertEquals(2, read.quoteLines.size());
        LineItem first = (LineItem) read.quoteLines.get(0), expected = item("oak-1", "12.500");
        // getFields covers only public fields, inherited ones included.
        for (java.lang.reflect.Field field : LineItem.class.getFields())
            assertEquals(field.getName(), readField(field, expected), readField(field, first));
        LineItem second = (LineItem) read.quoteLines.get(1);
        // A LineItem left unset keeps id -1 and null fields through the round trip.
        assertEquals(-1, second.id);
        assertEquals("Skirting", second.name);
        assertNull(second.quantity);
        assertNull(second.itemKey);
    }

    private static Object readField(java.lang.reflect.Field field, Object owner)
    {
        try
        {
            return field.get(owner);
        }
        catch (IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * A 6 m x 4 m room. Oak is laid twice (10 and 11.5) and ash once (2), each with 0.25 of
     * offcut.
     */
    private static List regions()
    {
        FloorRegion region = new FloorRegion("Living");
        region.points.addAll(Arrays.asList(new Point(0, 0), new Point(6, 0), new Point(6, 4), new Point(0, 4)));
        String[] keys = {"oak", "oak", "ash"};
        double[] used = {10, 11.5, 2};
        for (int i = 0; i < keys.length; i++)
        {
            InstalledItem item = new InstalledItem(keys[i]);
            item.usedArea = used[i];
            item.offcutArea = 0.25;
            region.installedItems.add(item);
        }
        return new ArrayList(Arrays.asList(region));
    }

    @Test
    public void quoteLinesComeFromTheLaidProducts()
    {
        Customer customer = new Customer();
        customer.id = 3;
        BuildingProject project = new BuildingProject();
        project.id = 5;
        project.name = "House";
        QuoteCreator creator = new QuoteCreator(new DaoController(null, null, null, regions()), customer, project);
        // Row 0, column 3 is the oak price. Oak totals 10 + 11.5 + 0.25 + 0.25 = 22.00, which
        // gives 22 * 40 = 880.00 and 19 % tax of 167.20.
        creator.lines.setValueAt(Double.valueOf(40), 0, 3);
        creator.taxField.setText("19");
        Quote quote = creator.buildQuote();
        assertEquals("House", quote.name);
        // Both oak entries merge into one line. Ash has no price, so 2 + 0.25 = 2.25 gives 0.00.
        assertEquals(2, quote.quoteLines.size());
        LineItem oak = (LineItem) quote.quoteLines.get(0), ash = (LineItem) quote.quoteLines.get(1);
        assertEquals("oak", oak.itemKey);
        assertEquals(new BigDecimal("22.00"), oak.quantity);
        assertEquals(new BigDecimal("880.00"), oak.lineTotal);
        assertEquals(new BigDecimal("167.20"), oak.tax);
        assertEquals("VAT 19%", oak.taxCode);
        assertEquals(new BigDecimal("2.25"), ash.quantity);
        assertEquals(new BigDecimal("0.00"), ash.lineTotal);
        // 6 m x 4 m fit 170 mm x 110 mm first at 1:50
        assertEquals(50, QuoteCreator.defaultScale(creator));
    }

    @Test
    public void withoutCustomerOrProjectTheCreatorStops() throws Exception
    {
        BuildingProject project = new BuildingProject();
        Customer customer = new Customer();
        // One creator has no customer, the other no project.
        QuoteCreator[] creators = {new QuoteCreator(new DaoController(null, null, null, regions()), null, project),
            new QuoteCreator(new DaoController(null, null, null, regions()), customer, null)};
        for (QuoteCreator creator : creators)
        {
            // Polls every 50 ms for a showing dialog, so the modal call in actionPerformed can
            // return.
            Thread closer = new Thread() {
                public void run()
                {
                    // the message is modal: close it once it shows
                    while (!isInterrupted())
                    {
                        for (Window window : Window.getWindows())
                            if (window instanceof JDialog && window.isShowing())
                                window.dispose();
                        try
                        {
                            Thread.sleep(50);
                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt during sleep clears the flag, so the thread has to
                            // return here.
                            return;
                        }
                    }
                }
            };
            closer.start();
            try
            {
                // the saver has no database: saving would fail with an exception
                new QuoteActionListener(creator).actionPerformed(null);
            }
            catch (HeadlessException e)
            {
                // no display: the message could not be shown, the creator stopped there
            }
            finally
            {
                // Stops the closer even when actionPerformed throws, so it does not outlive its
                // iteration.
                closer.interrupt();
            }
            // A null configuration and id -1 show that nothing was saved.
            assertNull(creator.quote.configuration);
            assertEquals(-1, creator.quote.id);
        }
    }
}
