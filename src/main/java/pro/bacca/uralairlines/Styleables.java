package pro.bacca.uralairlines;

/**
 * The attribute sets the app's own views read (values/attrs.xml), each in the index order the
 * view reads, which is also ascending id order as obtainStyledAttributes needs; and ids the
 * views look up.
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class Styleable {
        public static final int[] RtAirportPicker = {R.attr.rtContentLayout};
        public static final int[] RtDatePicker = {R.attr.rtContentLayout, R.attr.rtDate};
        public static final int[] RtTimeIntervalPicker = {R.attr.rtContentLayout, R.attr.rtTitle};
        public static final int[] RtRouteInfoView = {R.attr.rtContentLayout};
        public static final int[] FlightSchemeView = {R.attr.fsvNumberOfPoints, R.attr.fsvPointFillColor,
                R.attr.fsvPointRadius, R.attr.fsvStrokeColor, R.attr.fsvStrokeWidth};
        public static final int[] StepProgressView = {android.R.attr.fontFamily, R.attr.spvActiveStepColor,
                R.attr.spvActiveTextColor, R.attr.spvCircleRadius, R.attr.spvCurrentStep, R.attr.spvDashWidth,
                R.attr.spvInactiveStepColor, R.attr.spvInactiveTextColor, R.attr.spvNumberOfSteps,
                R.attr.spvStrokeColor, R.attr.spvStrokeWidth, R.attr.spvTextSize};
        public static final int[] ToggleButtonView = {R.attr.tbvChecked, R.attr.tbvTextSize, R.attr.tbvTitle};
    }

    public static final class Ids {
        public static final int checkbox = R.id.checkbox;
        public static final int title = R.id.title;
    }

    public static final class Id {
        public static final int toggle_button_view = R.id.toggle_button_view;
    }
}
