package managers

import javax.inject.Inject

/** Injected into the movie screen (backdropList2), which uses nothing of it. */
class BackdropHelper @Inject constructor()
