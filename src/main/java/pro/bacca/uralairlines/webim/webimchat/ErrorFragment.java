/*
 * Error screen whose header and formatted description come from string resource ids. newInstance
 * packs the header id, description id and format arguments into the fragment arguments under "h",
 * "d" and "a". onCreateView reads them back.
 */
package pro.bacca.uralairlines.webim.webimchat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.webimchat.res.AppResources;

public class ErrorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.fragment_error, container, false);

        // Arguments are set only by newInstance, so the fragment must be created through it.
        Bundle args = getArguments();

        ((TextView)v.findViewById(AppResources.ViewIds.errorHeader)).setText(args.getInt("h"));
        ((TextView)v.findViewById(AppResources.ViewIds.errorDesc))
                .setText(getResources().getString(args.getInt("d"),
                        (Object[]) args.getStringArray("a")));

        return v;
    }

    public static ErrorFragment newInstance(int header, int desc, String... args) {
        Bundle argsBundle = new Bundle();
        argsBundle.putInt("h", header);
        argsBundle.putInt("d", desc);
        // With no extra arguments this stores an empty array, so the description is formatted with
        // no arguments.
        argsBundle.putStringArray("a", args);

        ErrorFragment f = new ErrorFragment();
        f.setArguments(argsBundle);

        return f;
    }
}
