package indicator;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * The tab text styler the tab screens share: colors and sizes each tab's text by selection.
 * Subclasses override getTextView for tabs whose text sits inside a larger view.
 */
public class TabViewFactory extends OnTransitionTextListener {
}
