package l4

import java.io.File
import java.io.RandomAccessFile
import tv.danmaku.ijk.media.player.misc.IMediaDataSource

/** A local file the player reads at any position, in place of a URI. */
class FileMediaDataSource(file: File) : IMediaDataSource {
    /**
     * Opened read-only at construction; it stays open until close.
     */
    private val input = RandomAccessFile(file, "r")

    /** Up to [size] bytes from [position] into [buffer]; -1 past the end. */
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // -1 past the end, the end-of-stream value the player reads.
        if (position >= input.length()) return -1
        input.seek(position)
        // May return fewer than size bytes.
        return input.read(buffer, offset, size)
    }

    override fun getSize(): Long = input.length()

    override fun close() = input.close()
}
