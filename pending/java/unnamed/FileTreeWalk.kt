package unnamed

import java.io.File
import java.io.IOException
import java.util.ArrayDeque

/**
 * Sequence that visits [start] and, when it is a directory, each file and directory in it,
 * using the specified [direction] of traversal and the optional callbacks.
 */
class FileTreeWalk(
    private val start: File,
    private val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Int.MAX_VALUE
) : LazySequence<File> {

    /**
     * All three callbacks are null here, and maxDepth keeps its default of Int.MAX_VALUE, so the
     * whole tree is walked with no hooks.
     */
    constructor(start: File, direction: FileWalkDirection) : this(start, direction, null, null, null)

    /**
     * Return a new [FileTreeWalk] object with the specified [function].
     *
     * Rethrow an exception, thrown while walking, to break the walking process.
     */
    fun withOnFail(function: (File, IOException) -> Unit): FileTreeWalk =
        FileTreeWalk(start, direction, onEnter, onLeave, function, maxDepth)

    /**
     * Each call starts an independent walk that reads the file system again.
     */
    override fun iterator(): Iterator<File> = WalkIterator()

    private inner class WalkIterator : AbstractIterator<File>() {
        private val stack = ArrayDeque<WalkNode>()

        init {
            if (start.isDirectory) {
                stack.push(directoryNode(start))
            } else if (start.isFile) {
                stack.push(SingleFileNode(start))
            } else {
                // A start that is neither a directory nor a file, such as a missing path, yields
                // an empty sequence.
                done()
            }
        }

        override fun computeNext() {
            val nextFile = nextFile()
            if (nextFile != null) {
                setNext(nextFile)
            } else {
                done()
            }
        }

        /**
         * @return node of appropriate type according to [FileTreeWalk.direction]
         */
        private fun directoryNode(root: File) : RootNode =
            when (direction) {
                FileWalkDirection.TOP_DOWN -> TopDownNode(root)
                FileWalkDirection.BOTTOM_UP -> BottomUpNode(root)
            }

        /**
         * @return next unvisited [File] encountered during walk
         */
        private fun nextFile(): File? {
            while (true) {
                // The stack holds one node per open directory, with the start's node at the
                // bottom.
                val topNode = stack.peek()
                if (topNode != null) {
                    val file = topNode.nextFile()
                    if (file == null) {
                        // An exhausted node is dropped, and the loop resumes in its parent.
                        stack.pop()
                    } else if (file == topNode.root || !file.isDirectory || stack.size >= maxDepth) {
                        return file
                    } else {
                        stack.push(directoryNode(file))
                    }
                } else {
                    return null
                }
            }
        }

        /**
         * Walk the files in top-down direction, so directories are visited before all their children.
         */
        private inner class TopDownNode(rootDir: File) : RootNode(rootDir) {
            private var rootEntered = false
            private var children: Array<File>? = null
            private var childIndex = 0

            override fun nextFile() : File? {
                if (!rootEntered) {
                    val onEnter = onEnter
                    // A rejecting onEnter ends this node with nothing returned: no root, no
                    // children and no onLeave.
                    if (onEnter != null && !onEnter(root)) return null
                    rootEntered = true
                    return root
                }

                children?.let { c ->
                    if (childIndex < c.size)
                        return c[childIndex++]
                    else {
                        onLeave?.invoke(root)
                        return null
                    }
                }
                // Listing is deferred to the second call, after the root has already been
                // returned.
                children = root.listFiles()
                // A null listing is reported to onFail and then falls through to onLeave, so the
                // directory is still left exactly once.
                if (children == null) {
                    onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                }
                children?.let { c ->
                    if (c.isNotEmpty())
                        return c[childIndex++]
                }
                onLeave?.invoke(root)
                return null
            }
        }

        /**
         * Walk the files in bottom-up direction, so directories are visited after all their children.
         */
        private inner class BottomUpNode(rootDir: File) : RootNode(rootDir) {
            private var rootVisited = false
            private var children: Array<File>? = null
            private var childIndex = 0
            private var failed = false

            override fun nextFile(): File? {
                // Listing happens before anything is returned, so all children come out before the
                // root.
                if (!failed && children == null) {
                    val onEnter = onEnter
                    if (onEnter != null && !onEnter(root)) return null
                    children = root.listFiles()
                    if (children == null) {
                        onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                        // Marks the failure so that later calls neither call onEnter nor list
                        // again. The root is still returned, and onLeave is still called.
                        failed = true
                    }
                }
                children?.let { if (childIndex < it.size) return it[childIndex++] }
                if (!rootVisited) {
                    rootVisited = true
                    return root
                } else {
                    onLeave?.invoke(root)
                    return null
                }
            }
        }

        /**
         * This class is intended to implement trivial walk on a single file.
         */
        private inner class SingleFileNode(rootFile: File) : WalkNode(rootFile) {
            /**
             * The root is returned exactly once.
             */
            private var visited = false

            override fun nextFile(): File? {
                if (visited) return null
                visited = true
                return root
            }
        }

    }

    /** Abstract class that encapsulates file tree walk function */
    private abstract class WalkNode(val root: File) {
        abstract fun nextFile(): File?
    }

    /** Node of a file tree that is a directory */
    private abstract class RootNode(rootDir: File) : WalkNode(rootDir)
}
