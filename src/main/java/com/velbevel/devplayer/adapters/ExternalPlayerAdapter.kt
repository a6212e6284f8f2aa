/*
 * Lists saved external players and hands removal to a listener: the adapter keeps a private copy
 * of the given list that the code here never changes, and a tap on a row's remove button reports
 * that row's position and package name.
 */
package com.velbevel.devplayer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.models.ExternalPlayerModel

/** Rows of saved external players: name, package and a remove button that asks [listener]. */
class ExternalPlayerAdapter(list: List<ExternalPlayerModel>, private val listener: OnPlayerActionListener) :
    RecyclerView.Adapter<ExternalPlayerAdapter.ViewHolder>() {

    interface OnPlayerActionListener {
        fun onPlayerRemoveRequested(position: Int, packName: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val playerName: TextView = view.findViewById(R.id.playerName)
        val packageName: TextView = view.findViewById(R.id.packageName)
        val removeButton: View = view.findViewById(R.id.removeButton)
    }

    /**
     * Copied, so later changes to the caller's list do not alter the rows shown.
     */
    private val items = ArrayList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_external_player, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.playerName.text = item.name
        holder.packageName.text = item.packName
        holder.removeButton.setOnClickListener {
            // The position is read at tap time, so it follows moved rows; it is
            // RecyclerView.NO_POSITION (-1) while the row has no adapter position.
            listener.onPlayerRemoveRequested(holder.bindingAdapterPosition, item.packName)
        }
    }

    override fun getItemCount() = items.size
}
