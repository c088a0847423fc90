package game.pocket.m09;

import com.caldaza.CaldaZaGCMIntentService;

/**
 * Empty subclass; all push-message handling is inherited from CaldaZaGCMIntentService.
 */
public class GCMIntentService extends CaldaZaGCMIntentService {
}
