package esign;

import com.belretra.util.IMarker;

import java.util.ArrayList;
import java.util.List;

/** keeps markers (e.g. problems found) for the views that show them */
public class MarkerManager
{
    public final List markers = new ArrayList();

    public void addMarker(IMarker marker)
    {
        synchronized (markers)
        {
            markers.add(marker);
        }
    }
}
