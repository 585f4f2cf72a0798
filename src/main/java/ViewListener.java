/**
 * Told when a widget is acted on; id tells the widgets apart.
 */
interface ViewListener {

    void onAction(Widget widget, int id);
}
